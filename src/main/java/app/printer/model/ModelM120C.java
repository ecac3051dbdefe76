/*
 * Prints an M120C job as one ESC/POS raster image. The bitmap is rotated if needed and encoded by
 * BitmapEncoder, then widened to 48-byte rows when narrower. It is sent with the printer-init and
 * raster commands for the requested number of copies.
 */
package app.printer.model;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterType;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.util.BitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer.thermal.BaseRasterCommand;

public class ModelM120C extends BaseRasterCommand {

    @Override
    public String getSeries() {
        return "M120";
    }

    @Override
    public int getPaperDirection() {
        return DirectionType.HOR_RIGHT;
    }

    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getMaxPrintWidth() {
        return PrinterType.M200;
    }

    @Override
    public String getType() {
        return "M120C";
    }

    @Override
    public void printJob(PrintJob printJob) {
        // isPrinting is checked here and again just before sending, so a print that stops while
        // the image is being encoded sends nothing.
        if (!PrinterInfo.isPrinting()) {
            return;
        }
        // Only right-angle rotations are applied; any other value, including 0, leaves the bitmap
        // as it is.
        if (rotation == 90 || rotation == 180 || rotation == 270) {
            printJob.bitmap = BitmapUtil.rotateBitmap(printJob.bitmap, rotation);//将位图旋转
        }

        byte[] image = BitmapEncoder.encodeBitmapFixed(printJob.bitmap, getThreshold());

        // Rows narrower than 48 bytes are copied into a 48-byte stride. The first two header bytes
        // become 48, 0 to match, bytes 2 and 3 are kept, and pixel data starts at offset 4 in both
        // buffers.
        if (printJob.bitmap.getWidth() / 8 < 48) {
            byte[] paddedImage = new byte[48 * printJob.bitmap.getHeight() + 4];
            // Set the header bit
            paddedImage[0] = 48;
            paddedImage[1] = 0;
            // Set the length bit
            paddedImage[2] = image[2];
            paddedImage[3] = image[3];

            int padding = 48 - printJob.bitmap.getWidth() / 8;

            byte[] zeros = new byte[padding];

            int source = 4;
            int target = 4;
            int k = 0;

            // Up to two bytes of zeros go after each row and more go before it. For example, a
            // 368-pixel width gives 46 bytes plus 2 trailing zeros, while a 320-pixel width gives
            // 8 leading zeros and then 40 bytes.
            if (padding <= 2) {

                while (k < printJob.bitmap.getHeight()) {

                    System.arraycopy(image, source, paddedImage, target, printJob.bitmap.getWidth() / 8);
                    System.arraycopy(zeros, 0, paddedImage, target + printJob.bitmap.getWidth() / 8, padding);
                    target += 48;
                    source += printJob.bitmap.getWidth() / 8;

                    k++;
                }

            } else {

                while (k < printJob.bitmap.getHeight()) {
                    System.arraycopy(zeros, 0, paddedImage, target, padding);
                    System.arraycopy(image, source, paddedImage, target + padding, printJob.bitmap.getWidth() / 8);
                    target += 48;
                    source += printJob.bitmap.getWidth() / 8;
                    k++;
                }

            }
            image = paddedImage;
        }
        if (PrinterInfo.isPrinting()) {
            BluetoothKit.send(printJob.copies, new byte[][]{PrinterCommands.INIT_PRINTER, PrinterCommands.RASTER_IMAGE, image});
        }
    }
}
