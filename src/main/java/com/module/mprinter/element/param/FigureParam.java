/*
 * Base settings for stroked figures: a box plus stroke width and an optional dash pattern.
 */
package com.module.mprinter.element.param;

public class FigureParam extends Param {
    public float lineWidth;
    /**
     * Stays null unless the caller assigns a pattern.
     */
    public float[] pathEffect;
    public FigureParam(float left, float top, float right, float bottom, float lineWidth) {
        super(left, top, right, bottom);
        this.lineWidth = lineWidth;
    }
    
}
