/*
 * Turns a print job's bitmap into one ESC/POS raster transfer, reusing the M108 path. The bitmap
 * is rotated by the inherited rotation setting, thresholded into bytes, and left-padded to 48
 * bytes per row when narrower. It is then sent after an init command. Unlike its M108 parent, it
 * reports ESC_POS as its order type and passes job.copies to BluetoothKit.send instead of sending
 * a copies command.
 */
package app.printer.thermal;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.util.BitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

public class PageModeRasterCommand extends RasterCommandM108 {

    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public void printJob(PrintJob job) {

        if (!PrinterInfo.isPrinting()) {
            return;
        }

        // Only 90, 180 and 270 rotate the bitmap; 0 and any other value leave it as is.
        int rotate = 0;
        switch (rotation) {
            case 90:
                rotate = 90;
                break;
            case 180:
                rotate = 180;
                break;
            case 270:
                rotate = 270;
                break;
        }
        if (rotate != 0) {
            // The rotated bitmap replaces job.bitmap, so the width and height read below are the
            // rotated ones, and a 90 degree turn swaps them.
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotate);
        }

        byte[] data = BitmapEncoder.encodeBitmapFixed(job.bitmap, getThreshold());

        // pad narrow images on the left to 48 bytes per line
        if (job.bitmap.getWidth() / 8 < 48) {
            byte[] newData = new byte[4 + job.bitmap.getHeight() * 48];
            newData[0] = (byte) 48;
            newData[1] = 0;
            newData[2] = data[2];
            newData[3] = data[3];
            int skip = 48 - job.bitmap.getWidth() / 8;
            byte[] zeros = new byte[skip];
            int source = 4, target = 4;
            for (int i = 0; i < job.bitmap.getHeight(); i++, source += job.bitmap.getWidth() / 8, target += 48) {
                System.arraycopy(zeros, 0, newData, target, skip);
                System.arraycopy(data, source, newData, target + skip, job.bitmap.getWidth() / 8);

            }
            data = newData;
        }

        // Checked again so that a job stopped during rotation and encoding is not sent.
        if (PrinterInfo.isPrinting()) {
            setPrinterOrder(PrinterInfo.getPaperType() == PaperType.CONTINUOUS ? 2 : 4);

            BluetoothKit.send(job.copies,
                    PrinterCommands.INIT_PRINTER, PrinterCommands.RASTER_IMAGE, data);
        }
    }
}
