/*
 * Runs the P1000 flow for a 203-dpi model with print width 12. Its printJob always turns the
 * bitmap 180 degrees, ignoring the inherited rotation, and uses a longer feed. connect repeats
 * P1000's steps itself, clearing the cover flag and querying paper state, instead of calling
 * super. Like the parent, printJob sends nothing unless PrinterInfo reports printing.
 */
package app.printer.p12;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterModels;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.util.BitmapUtil;

import app.printer2.PrinterDriver;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer.p1000.P1000Printer;

public class P12Printer extends P1000Printer {
    @Override
    public int getDpi() {
        return DpiKit.DPI_203;
    }

    @Override
    public String getSeries() {
        return "P12";
    }

    @Override
    public int getMaxPrintWidth() {
        return 12;
    }

    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener callback) {
        PrinterInfo.setCoverOpen(false);
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_STATE});
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.P12;
    }

    @Override
    public String getType() {
        return "P12";
    }

    @Override
    public void printJob(PrinterDriver.PrintJob job) {
        if (!PrinterInfo.isPrinting())
            return;

        // This local shadows the inherited feedCommand field and appends 0x0D instead of 0x2, so
        // the field is not used here.
        byte[] feedCommand = BitmapEncoder.appendByte(PrinterCommands.FEED_LINES, (byte) 0x0D);
        // The 180-degree turn happens on every job whatever rotation holds, and it replaces
        // job.bitmap, so the caller's job holds the turned image.
        job.bitmap = BitmapUtil.rotateBitmap(job.bitmap,180f);
        byte[] bytes = BitmapEncoder.encodeBitmap(job.bitmap, getThreshold()
        );

        // Unlike P1000, no SET_PRINT_DENSITY follows INIT_PRINTER in either branch.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});

            for (int i = 0; i < job.copies; i++) {
                BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
            }
        } else {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
        }
        // One more 0x0D feed after the loop, so one copy ends with two feeds and three copies with
        // four.
        BluetoothKit.send(new byte[][]{feedCommand});
    }
}
