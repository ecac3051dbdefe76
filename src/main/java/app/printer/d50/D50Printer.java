/*
 * Adapts the D30 driver for a 180-dpi ESC/POS model with a print width of 0x12, which is 18. It
 * overrides printDirect so the image is encoded with a fixed threshold and each raster block is
 * followed by footerCommand. footerCommand is FEED_LINES with 0x11 appended, built once and shared
 * by all instances.
 */
package app.printer.d50;

import com.module.mprinter.PrinterModels;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.util.BitmapUtil;

import app.printer2.PrinterDriver;
import app.printer.base2.D30Printer;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

public class D50Printer extends D30Printer {
    public static final byte[] footerCommand = BitmapEncoder.appendByte(PrinterCommands.FEED_LINES, (byte) 0x11);

    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getDpi() {
        return DpiKit.DPI_180;
    }

    @Override
    public String getSeries() {
        return "D50";
    }

    @Override
    public int getMaxPrintWidth() {
        return 0x12;
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.D50;
    }

    @Override
    public String getType() {
        return "D50";
    }

    /**
     * No isPrinting check is made here, unlike the printJob methods of the other drivers, so the
     * commands go out whenever this is called.
     */
    @Override
    public void printDirect(PrinterDriver.PrintJob job) {
        if (rotation != 0)
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotation);
        // Passes the fixed value 200 instead of getThreshold, so changes to that value do not
        // reach this path.
        byte[] bytes = BitmapEncoder.encodeBitmapDirectional(job.bitmap, 200, true);

        // Several copies are sent as one INIT_PRINTER plus one raster-and-feed message per copy,
        // so copies = 3 sends four messages. Zero or negative copies fall to the else branch and
        // print once.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});

            for (int i = 0; i < job.copies; i++) {
                BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, footerCommand});
            }
        } else {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, footerCommand});
        }
    }
}
