/*
 * Declares native routines for dithering, thresholding, resizing and LZO compression, backed by
 * the XBitmap library.
 */
package com.module.mprinter.util;

import android.graphics.Bitmap;

/**
 * 通用工具类
 */
public class XBitmapUtil {

    public static native byte[] nDecrpyt(byte[] decrptys);

    public static native void nDithering(long bitmap, long mat, int method);

    public static native byte[] minilzoEnCode(byte[] source);

    public static native void nInitLzo();

    public static native void nResize(long bitmap, long mat, int dw, int dh);

    public static native void nThreshold(Bitmap bitmap);

    public static native void nThresholdSize(Bitmap bitmap, int size);

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // The static initializer loads opencv_java3 before XBitmap, and both load before any
        // native method here can be called.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("XBitmap");
    }
}
