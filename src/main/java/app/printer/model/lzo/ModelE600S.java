/*
 * Prints an E600S job at 300 dpi over Bluetooth. The bitmap is shrunk to 11.8/12 of its size,
 * rotated, thresholded and packed one bit per pixel. It is then LZO-compressed in 4096-byte
 * chunks, each prefixed with its 3-byte compressed length. A 4-byte width and height header goes
 * in front, and the result is sent after printer init, BITMAP_CMD_PREFIX and RASTER_IMAGE. For
 * several copies that send is repeated with BITMAP_END_PACKET after each, then one
 * FEED_END_PACKET.
 */
package app.printer.model.lzo;

import android.graphics.Bitmap;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterType;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.util.BitmapUtil;
import com.module.mprinter.util.XBitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer2.PrinterDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelE600S extends PrinterDriver {

    // 多份打印时，每份图片数据之后发送的结束包
    public static final byte [] BITMAP_END_PACKET = {0x00,0x00,0x00,0x1F, (byte)0xF0,0x05,0x00};
    // 走纸包 feed paper，多份打印全部发送完后发送一次
    public static final byte [] FEED_END_PACKET = {0x00,0x00,0x00,0x1F, (byte)0xF0,0x03,0x00};
    // 图片命令前缀，固定字节，在 RASTER_IMAGE 之前先发送一次
    public static final byte [] BITMAP_CMD_PREFIX = {0x1F, 0x11, 0x35, 0x01};

    @Override
    public String getSeries() {
        return "E600S";
    }

    @Override
    public int getPaperDirection() {
        return DirectionType.HOR_LEFT;
    }

    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getMaxPrintWidth() {
        return PrinterType.E600S;
    }

    @Override
    public int getImageResourceId() {
        return 47;
    }

    @Override
    public int getDpi() {
        return DpiKit.DPI_300;
    }

    @Override
    public String getType() {
        return "E600S";
    }

    @Override
    public void printJob(PrintJob job) {
        if (!PrinterInfo.isPrinting()) {
            return;
        }

        // E600S 固有：缩小 11.8/12 倍后打印
        Bitmap src = job.bitmap;
        // Both sides are scaled and truncated, so 1200 x 600 becomes 1180 x 590.
        Bitmap bitmap = Bitmap.createScaledBitmap(src,
                (int)(src.getWidth() * 11.8 / 12.0),
                (int)(src.getHeight() * 11.8 / 12.0),
                false);
// 将位图旋转
    if (rotation != 0) {
        // Any non-zero rotation is passed to rotateBitmap, not only right angles.
        bitmap = BitmapUtil.rotateBitmap(bitmap, rotation);
    }
    // Here getThreshold is the red-channel threshold: a pixel with red below it becomes
    // a set bit.
    int threshold = getThreshold();

// E600S 专用：手动二值化并 LZO 压缩
        // 1. 灰度阈值二值化
        XBitmapUtil.nThreshold(bitmap);
// 2. 逐 bit 打包为字节数组
        int rowWidth = bitmap.getWidth();
        int rowHeight = bitmap.getHeight();
        // Rows are packed to widthBytes bytes, and pixels beyond widthBytes * 8 in a row are
        // dropped.
        int widthBytes = rowWidth / 8;
        int widthPixels = widthBytes * 8;
        byte[] rawBitmap = new byte[widthBytes * rowHeight];

        int i = 0;
        int index = 0;
        byte temp = 0;
        // The first pixel of each group of 8 ends in the top bit. Each row fills a whole number of
        // bytes, so index ends exactly at rawBitmap.length.
        for (int y = 0; y < rowHeight; y++) {
            for (int x = 0; x < widthPixels; x++) {
                int pixel = bitmap.getPixel(x, y);
                int r = BitmapEncoder.splitRgb(pixel)[0];
                if (r < threshold) temp++;
                if (++i == 8) {
                    rawBitmap[index] = temp;
                    index++;
                    i = 0;
                    temp = 0;
                } else {
                    temp <<= 1;
                }
            }
        }
// 3. 按 4096 字节分块 LZO 压缩，每块前加 3 字节长度
        List packetList = new ArrayList();
        final int CHUNK = 4096;
        XBitmapUtil.nInitLzo();
        int total = 0;
        while (total < rawBitmap.length) {
            byte[] lzoData = null;
            // Full 4096-byte chunks are taken while more than 4096 bytes remain, and the rest
            // forms the last chunk; 10000 bytes give chunks of 4096, 4096 and 1808.
            if (total < rawBitmap.length - CHUNK) {
                byte[] airBmpByte = Arrays.copyOfRange(rawBitmap, total, total + CHUNK);
                lzoData = XBitmapUtil.minilzoEnCode(airBmpByte);
                total += CHUNK;
            } else {
                byte[] airBmpByte = Arrays.copyOfRange(rawBitmap, total, rawBitmap.length);
                total += airBmpByte.length;
                lzoData = XBitmapUtil.minilzoEnCode(airBmpByte);
            }
            // The compressed length is written low byte first in three bytes, so 5000 gives 136,
            // 19, 0.
            byte b1 = (byte)(lzoData.length % 256);
            byte b2 = (byte)(lzoData.length / 256 % 256);
            byte b3 = (byte)(lzoData.length / 256 / 256 % 256);
            packetList.add(b1);
            packetList.add(b2);
            packetList.add(b3);
            for (int j = 0; j < lzoData.length; j++) {
                packetList.add(lzoData[j]);
            }
        }

// 4. 组装图片包：宽度字节数、高度头 + 压缩数据
        byte[] packets = new byte[packetList.size()];
        for (int n = 0; n < packetList.size(); n++) {
            packets[n] = (byte) packetList.get(n);
        }

        // Width in bytes and height in rows each take two bytes, low byte first; 147 bytes by 1180
        // rows gives 147, 0, 156, 4. An image with no data still sends this header.
        byte[] packets2 = new byte[packets.length + 4];
        int p = 0;
        packets2[p++] = (byte)(widthBytes % 256);
        packets2[p++] = (byte)(widthBytes / 256);
        packets2[p++] = (byte)(rowHeight % 256);
        packets2[p++] = (byte)(rowHeight / 256);
        for (int n = 0; n < packets.length; n++) {
            packets2[p++] = packets[n];
        }

// 5. 发送打印数据
        if (job.copies > 1) {
            // Each copy resends the whole image with its own end packet, and paper is fed once
            // after the last. A count of 0 or 1 takes the else branch and prints once with neither
            // end packet.
            for (int i2 = 0; i2 < job.copies; i2++) {
                BluetoothKit.send(new byte[][]{
                    PrinterCommands.INIT_PRINTER, BITMAP_CMD_PREFIX, PrinterCommands.RASTER_IMAGE, packets2, BITMAP_END_PACKET
                });
            }
            BluetoothKit.send(new byte[][]{FEED_END_PACKET});
        } else {
            BluetoothKit.send(new byte[][]{
                PrinterCommands.INIT_PRINTER, BITMAP_CMD_PREFIX, PrinterCommands.RASTER_IMAGE, packets2
            });
        }
    }
}
