// Stand-in for libXBitmap (and opencv_java3), the native library that cannot be had here. See README.
package com.module.mprinter.util;

import android.graphics.Bitmap;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Stand-in for libXBitmap (and opencv_java3), the native library behind XBitmapUtil, which cannot
 * be had here. Registered for every Robolectric run in robolectric.properties. Only the native
 * methods that the code calls are replaced: thresholding in Java, LZO1X-1 through lzo-core.
 * nDecrpyt is a plain stand-in: the printer's challenge answer is the maker's secret.
 */
@Implements(XBitmapUtil.class)
public class ShadowXBitmapUtil {

    private static LzoCompressor compressor;

    /** The native libraries are not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nThreshold(Bitmap bitmap) {
        nThresholdSize(bitmap, 128);
    }

    /**
     * Black where the luminance over a white background is below size, white elsewhere.
     */
    @Implementation
    protected static void nThresholdSize(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            int gray = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            gray = (gray * a + 255 * (255 - a)) / 255;
            pixels[i] = gray < size ? 0xff000000 : 0xffffffff;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected static void nInitLzo() {
        compressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, null);
    }

    @Implementation
    protected static byte[] minilzoEnCode(byte[] source) {
        if (compressor == null) {
            nInitLzo();
        }
        byte[] out = new byte[source.length + compressor.getCompressionOverhead(source.length)];
        lzo_uintp outLength = new lzo_uintp();
        compressor.compress(source, 0, source.length, out, 0, outLength);
        return Arrays.copyOf(out, outLength.value);
    }

    /** Stand-in: the real answer is the maker's algorithm; this answers the challenge unchanged. */
    @Implementation
    protected static byte[] nDecrpyt(byte[] challenge) {
        return challenge.clone();
    }
}
