/*
 * Drives an ESC/POS printer model. It reports fixed capability values to PrinterDriver and turns a
 * print job into raster bytes sent over Bluetooth. printJob sends nothing unless PrinterInfo
 * reports printing. Otherwise it rotates the job bitmap by the inherited rotation and encodes it
 * with the driver threshold. It then sets a left margin so narrower images are offset within the
 * 72-byte width, and sends init and raster commands.
 */
package app.printer.base;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterModels;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.util.BitmapUtil;

import app.printer2.PrinterDriver;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

public class M200Printer extends PrinterDriver {
    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getPaperDirection() {
        return DirectionType.HOR_RIGHT;
    }

    @Override
    public String getSeries() {
        return "M200";
    }

    @Override
    public int getMaxPrintWidth() {
        // Compared below against the bitmap width in bytes, so 72 bytes covers 576 pixels at eight
        // pixels per byte.
        return 72;
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.M200;
    }

    @Override
    public String getType() {
        return "M200";
    }

    @Override
    public void printJob(PrinterDriver.PrintJob job) {
        if (!PrinterInfo.isPrinting())
            return;

        // The rotated bitmap replaces job.bitmap, so the caller's job holds the rotated image
        // afterwards.
        if (rotation != 0)
            job.bitmap = BitmapUtil.rotateBitmap(job.bitmap, rotation);
        byte[] bytes = BitmapEncoder.encodeBitmapFixed(job.bitmap, getThreshold()
        );

        // 根据图片宽度重新计算左边距
        int width = job.bitmap.getWidth() / 8;
        // Width is in bytes at eight pixels each; a 384-pixel bitmap gives 48, so the margin is 72
        // - 48 = 24. Bitmaps as wide as getMaxPrintWidth or wider get no margin.
        if (width < getMaxPrintWidth())
            setLeftMargin(getMaxPrintWidth() - width);
        else
            setLeftMargin(0);

        // With several copies, the count goes to the printer as one SET_COPIES byte after a
        // separate INIT_PRINTER, so only the low eight bits of copies are sent. Copies of one,
        // zero or less take the else branch and print once.
        if (job.copies > 1) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER});
            BluetoothKit.send(new byte[][]{PrinterCommands.SET_COPIES, new byte[]{(byte) job.copies},
                    PrinterCommands.RASTER_IMAGE, bytes, PrinterCommands.NULL_COMMAND});
        } else {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER,
                    PrinterCommands.RASTER_IMAGE,
                    bytes});
        }
    }
};
