package com.module.mprinter.element.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.module.mprinter.element.geometry.ScaleUnit;
import com.module.mprinter.element.param.BarcodeParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    private static BarcodeDrawer drawer(String content, BarcodeType type, float textSize, ScaleUnit unit) {
        return drawer(content, type, textSize, unit, false);
    }

    private static BarcodeDrawer drawer(String content, BarcodeType type, float textSize, ScaleUnit unit, boolean longLine) {
        BarcodeParam param = new BarcodeParam(0, 0, 40, 10, content, type);
        param.textSize = textSize;
        param.scaleUnit = unit;
        param.showLongLine = longLine;
        return new BarcodeDrawer(param);
    }

    /** The shortest bar's length: the bars end where the text band begins. */
    private static int barLength(Bitmap bitmap) {
        int shortest = Integer.MAX_VALUE;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int y = 2;
            while (y < bitmap.getHeight() && bitmap.getPixel(x, y) == 0xff000000) {
                y++;
            }
            if (y > 2) {
                shortest = Math.min(shortest, y - 2);
            }
        }
        return shortest;
    }

    /** What a barcode reader finds in the bitmap, or "" when it finds no code. */
    private static String read(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Test
    public void everyTypeIsDrawnWithItsTextAtTheParamsSize() {
        String[][] cases = {{"Code128", "BZ-123"}, {"Code39", "BZ123"}, {"Codabar", "12345"},
                {"EAN8", "1234567"}, {"EAN13", "123456789012"}, {"UPCA", "12345678901"}};
        for (String[] c : cases) {
            BarcodeType type = BarcodeType.valueOf(c[0]);
            // 80 dots less the 2-dot padding on both sides less the text: 2 mm is 16 dots
            int small = barLength(drawer(c[1], type, 2, ScaleUnit.mm).drawBarcode(80, 0));
            assertEquals(c[0], 80 - 4 - 16, small, 1);
            assertEquals(c[0], small, barLength(drawer(c[1], type, 16, ScaleUnit.dot).drawBarcode(80, 0)));
            // 6 mm of text is wider than the module count, so each module is 2 or more dots wide;
            // the bitmap holds every bar (and the long-line margins), and the code reads back whole.
            Bitmap large = drawer(c[1], type, 6, ScaleUnit.mm, true).drawBarcode(80, 0);
            assertEquals(c[0], small - 32, barLength(large), 1);
            assertTrue(c[0], read(large).startsWith(c[1]));
        }
    }

    @Test
    public void upcAIsSizedByItsModulesAndACropKeepsTheEdgeBars() {
        // eleven digits, the check digit left to the writer, at one dot a module
        assertEquals(95, BarcodeUtil.createBarcode("03600029145", BarcodeType.UPCA, 0, 20).getWidth());
        BitMatrix matrix = new BitMatrix(4, 4);
        matrix.set(1, 1);
        matrix.set(3, 3);
        BitMatrix cropped = BarcodeUtil.deleteWhite(matrix);
        assertEquals(3, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertTrue(cropped.get(2, 2));
    }

    @Test
    public void contentThatCannotBeEncodedIsRejected() {
        assertNull(BarcodeUtil.encode("é", BarcodeType.Code128));
        assertNull(BarcodeUtil.encode("abc", BarcodeType.EAN8));
        assertNull(drawer("é", BarcodeType.Code128, 2, ScaleUnit.mm).drawBarcode(80, 0));
        assertNull(QRCodeUtil.createQRCode("", ErrorCorrectionLevel.M, BarcodeUtil.ENCODE_UTF8));
        assertNull(QRCodeUtil.createQRCode("x", null, BarcodeUtil.ENCODE_UTF8));
        Bitmap qr = QRCodeUtil.createQRCode("二维码", ErrorCorrectionLevel.Q, BarcodeUtil.ENCODE_UTF8);
        assertEquals(0xff000000, qr.getPixel(3, 3));
    }
}
