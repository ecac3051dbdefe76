/*
 * Prints a job on the M108 as one raster image. The bitmap is rotated by the inherited rotation
 * field and threshold-encoded, and each row is left-padded to 48 bytes when the image is narrower.
 * The printer order is then set from the paper type, and a copies command, init and the raster
 * data go out in a single send. PageModeRasterCommand repeats this path with a different send.
 */
package app.printer.thermal;

import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.printer.constant.PrinterConstants;
import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.util.BitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

public class RasterCommandM108 extends BaseRasterCommand {

    @Override
    public String getType() {
        return "M108";
    }

    @Override
    public int getOrderType() {
        // Overrides the ESC_POS order type from BaseRasterCommand; the M109 subclass returns the
        // same value.
        return 6;
    }

    @Override
    public int getImageResourceId() {
        return PrinterConstants.MODEL_M108;
    }

    @Override
    public void printJob(PrintJob job) {

        if (!PrinterInfo.isPrinting()) {
            return;
        }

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
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotate);
        }

        byte[] data = BitmapEncoder.encodeBitmapFixed(job.bitmap, getThreshold());

        // pad narrow images on the left to 48 bytes per line
        if (job.bitmap.getWidth() / 8 < 48) {
            // Assumes the encoder output is a 4-byte header followed by width/8 bytes per row, as
            // the source stride below shows. Header bytes 0 and 1 become 48 and 0, and bytes 2 and
            // 3 are kept. Example: a 320-pixel bitmap has 40 bytes per row and skip 8, so each
            // output row is 8 zero bytes followed by the 40 data bytes.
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

        if (PrinterInfo.isPrinting()) {
            setPrinterOrder(PrinterInfo.getPaperType() == PaperType.CONTINUOUS ? 2 : 4);

            // The copy count rides as one byte appended to SET_COPIES, so one send carries every
            // copy; counts above 255 keep only their low 8 bits.
            BluetoothKit.send(1,
                    BitmapEncoder.appendByte(PrinterCommands.SET_COPIES, (byte) job.copies),
                    PrinterCommands.INIT_PRINTER, PrinterCommands.RASTER_IMAGE, data);
        }
    }
}
