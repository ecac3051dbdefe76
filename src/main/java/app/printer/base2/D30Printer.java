/*
 * Turns a PrintJob into command bytes for D30-family printers and sends them through BluetoothKit.
 * printJob returns unless PrinterInfo reports printing, then picks a path by paper type.
 * Continuous paper goes to printDirect, which repeats image and feed per copy. Other paper goes to
 * printCentered, which sets a left margin and sends the copy count with SET_COPIES. Both paths
 * first apply the shared rotation field, encode with BitmapEncoder.encodeBitmapDirectional in
 * reverse order, and always send INIT_PRINTER before the image.
 */
package app.printer.base2;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterModels;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.util.BitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer2.PrinterDriver;

/**
 * Driver shared by the D-series subclasses. They override only getType and getImageResourceId, so
 * all encoding and send order lives here.
 */
public class D30Printer extends PrinterDriver {

    /**
     * Built once at class load: FEED_LINES followed by a single argument byte, reused for every
     * feed printDirect sends.
     */
    public static final byte[] FEED_COMMAND = BitmapEncoder.appendByte(PrinterCommands.FEED_LINES, (byte)0x17);

    @Override
    public int getPaperDirection() {
        return DirectionType.R270;
    }

    @Override
    public int getOrderType() {
        return OrderType.TSPL;
    }

    @Override
    public String getSeries() {
        return "D30";
    }

    @Override
    public int getMaxPrintWidth() {
        return 12;
    }

    @Override
    public int getUseablePaperType() {
        return 7;
    }

    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener listener) {
        // session.response is cleared before the paper-type query is sent; this method makes no
        // connection of its own.
        session.response = null;
        BluetoothKit.send(new byte[][]{ PrinterCommands.QUERY_PAPER_TYPE });
    }

    @Override
    public String getType() {
        return "D30";
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.D30;
    }

    @Override
    public void printJob(final PrintJob job) {
        if (!PrinterInfo.isPrinting()) {
            return;
        }

        // Continuous paper goes to printDirect; every other paper type is centred.
        if (PrinterInfo.getPaperType() == PaperType.CONTINUOUS) {
            printDirect(job);
        }
        else {
            printCentered(job);
        }
    }

    public void printDirect(PrintJob job) {

        // The rotated bitmap replaces job.bitmap, so the caller's job keeps the rotated image and
        // sending the same job again rotates it a second time.
        if (this.rotation != 0) {
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, this.rotation);
        }

        byte[] data = BitmapEncoder.encodeBitmapDirectional(job.bitmap, getThreshold(), true);

        // With more than one copy, INIT_PRINTER goes once and each copy gets its own image and
        // feed; a copy count of 0 or less takes the else branch and prints once.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{ PrinterCommands.INIT_PRINTER });
            for (int i=0; i<job.copies; i++) {
                BluetoothKit.send(new byte[][]{ PrinterCommands.RASTER_IMAGE, data });
                BluetoothKit.send(new byte[][]{ FEED_COMMAND });
            }
        }
        else {
            BluetoothKit.send(new byte[][]{ PrinterCommands.INIT_PRINTER });
            BluetoothKit.send(new byte[][]{ PrinterCommands.RASTER_IMAGE, data });
            BluetoothKit.send(new byte[][]{ FEED_COMMAND });
        }
    }

    public void printCentered(PrintJob job) {

        if (this.rotation != 0) {
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, this.rotation);
        }

        byte[] data = BitmapEncoder.encodeBitmapDirectional(job.bitmap, getThreshold(), true);

        // Whole bytes across the rotated bitmap, truncated as the encoder does: 100 px gives 12,
        // so the margin is 0.
        int width_actual = job.bitmap.getWidth() / 8;

        // Pad narrower images on the left
        if (width_actual < this.getMaxPrintWidth()) {
            // getMaxPrintWidth() (12) acts as the target byte width here. An 80 px image (10 bytes)
            // gets a margin of 2.
            this.setLeftMargin(this.getMaxPrintWidth() - width_actual);
        }
        else {
            this.setLeftMargin(0);
        }

        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{ PrinterCommands.INIT_PRINTER });
            // The copy count is cast to one byte and keeps only its low 8 bits, so 256 copies
            // would send 0.
            BluetoothKit.send(new byte[][]{ PrinterCommands.SET_COPIES, {(byte) job.copies}, PrinterCommands.RASTER_IMAGE, data });
        }
        else {
            BluetoothKit.send(new byte[][]{ PrinterCommands.INIT_PRINTER, PrinterCommands.RASTER_IMAGE, data });
        }
    }
}
