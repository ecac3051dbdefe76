/*
 * Wraps a bitmap with the box it is drawn into, and how it is reduced for printing: by threshold
 * or by halftone.
 */
package com.module.mprinter.element.param;

import android.graphics.Bitmap;

public class BitmapParam extends Param {
    public enum DrawStyle{
        Threshold,
        Halftone;
    }
    public Bitmap bitmap;
    public DrawStyle drawStyle;
    /**
     * Until the caller sets them, drawStyle stays null and threshold stays 0.
     */
    public int threshold;

    public BitmapParam(float left, float top, float right, float bottom, Bitmap bitmap) {
        super(left, top, right, bottom);
        this.bitmap = bitmap;
    }
}
