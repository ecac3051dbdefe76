/*
 * Settings for a closed shape: its kind, a corner radius, and whether it is filled or only
 * stroked.
 */
package com.module.mprinter.element.param;

import com.module.mprinter.element.geometry.Shape;

public class ShapeParam extends FigureParam {
    public Shape shape;
    public float radius;
    public boolean isFill;
    public ShapeParam(float left, float top, float right, float bottom, float lineWidth, Shape shape) {
        super(left, top, right, bottom, lineWidth);
        this.shape = shape;
    }
}
