/*
 * Drives a 180-dpi ESC/POS printer on continuous paper, with a print width of 9 and paper
 * direction R270. connect opens no link itself and ignores its arguments. It clears the cover-open
 * flag and sends QUERY_PAPER_STATE through BluetoothKit. printJob returns unless PrinterInfo
 * reports printing. Otherwise it rotates and encodes the bitmap with the driver threshold, then
 * sends init, density, raster and feed commands.
 */
package app.printer.p1000;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.util.BitmapUtil;

import app.printer2.PrinterDriver;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

public class P1000Printer extends PrinterDriver {
    /**
     * Public and not final, so it can be reassigned per instance. P5100Printer.printJob reads this
     * field, so a change here reaches that subclass's output.
     */
    public byte[] feedCommand = BitmapEncoder.appendByte(PrinterCommands.FEED_LINES, (byte) 0x2);

    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getPaperDirection() {
        return DirectionType.R270;
    }

    @Override
    public int getDpi() {
        return DpiKit.DPI_180;
    }

    @Override
    public String getSeries() {
        return "P1000";
    }

    @Override
    public int getUseablePaperType() {
        return PaperType.CONTINUOUS;
    }

    @Override
    public int getMaxPrintWidth() {
        return 9;
    }

    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener callback) {
        // The cover flag is reset before the paper query, so PrinterInfo reports the cover closed
        // until something sets it again.
        PrinterInfo.setCoverOpen(false);
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_STATE});
    }

    @Override
    public String getType() {
        return "P1000";
    }

    @Override
    public void printJob(PrinterDriver.PrintJob job) {
        if (!PrinterInfo.isPrinting())
            return;

        // The rotated bitmap replaces job.bitmap, so the caller's job is changed too.
        if (rotation != 0)
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotation);
        // Shadows the feedCommand field with the same bytes, so changing the field does not change
        // what this method sends.
        byte[] feedCommand = BitmapEncoder.appendByte(PrinterCommands.FEED_LINES, (byte) 0x2);
        byte[] bytes = BitmapEncoder.encodeBitmap(job.bitmap, getThreshold()
        );
        // INIT_PRINTER and SET_PRINT_DENSITY go once per job; only the raster and feed repeat. A
        // copies value of 1 or less, including zero or negative, prints once.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINT_DENSITY, new byte[]{0xf}});

            for (int i = 0; i < job.copies; i++) {
                BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
            }
        } else {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINT_DENSITY, new byte[]{0xf}});
            BluetoothKit.send(new byte[][]{PrinterCommands.RASTER_IMAGE, bytes, feedCommand});
        }
        // A final feed after all copies, so one copy ends with two feeds and three copies end with
        // four.
        BluetoothKit.send(new byte[][]{feedCommand});
    }
}
