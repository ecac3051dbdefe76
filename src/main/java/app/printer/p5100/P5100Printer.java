/*
 * Prints on a P1000-derived model with paper direction R90 and print width 18. It keeps the
 * parent's dpi, continuous paper type and connect steps. printJob follows the parent's order of
 * init, density and raster. Extra feed messages are sent after each raster and again at the end of
 * the job, and its own threshold-based encoding replaces the parent's.
 */
package app.printer.p5100;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.util.BitmapUtil;

import app.printer2.PrinterDriver;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer.p1000.P1000Printer;

/**
 * Reuses the P1000 flow but sends the inherited feedCommand field, with more feed commands after
 * each copy.
 */
public class P5100Printer extends P1000Printer {
    @Override
    public int getPaperDirection() {
        return DirectionType.R90;
    }

    @Override
    public String getSeries() {
        return "P5100";
    }

    @Override
    public int getMaxPrintWidth() {
        return 18;
    }

    @Override
    public String getType() {
        return "P5100";
    }

    @Override
    public void printJob(PrinterDriver.PrintJob job) {
        if (!PrinterInfo.isPrinting())
            return;

        // The rotated bitmap replaces job.bitmap, so the caller's job is changed.
        if (rotation != 0)
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotation);
        byte[] bytes = BitmapEncoder.encodeBitmap(job.bitmap, getThreshold()
        );
        // Feed count per job: with copies = 2, each copy gets two feeds and two more close the
        // job, six in all. A single copy gets one feed with the raster plus three after, four in
        // all. Zero or negative copies take the else branch and print once.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINT_DENSITY,
                    new byte[]{0xf}});
            for (int i = 0; i < job.copies; i++) {
                BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
                BluetoothKit.send(new byte[][]{feedCommand});
            }
            BluetoothKit.send(new byte[][]{feedCommand, feedCommand});
        } else {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINT_DENSITY,
                    new byte[]{0xf}});
            BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
            BluetoothKit.send(new byte[][]{feedCommand, feedCommand, feedCommand});
        }
    }
}
