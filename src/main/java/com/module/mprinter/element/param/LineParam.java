/*
 * Describes a straight line by its two end points and width, not by a box.
 */
package com.module.mprinter.element.param;

public class LineParam extends FigureParam {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float lineWidth;
    public LineParam(float startX, float startY, float endX, float endY, float lineWidth) {
        // The inherited box and width are all zero; the line's own fields carry the geometry.
        super(0,0,0,0 , 0);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.lineWidth = lineWidth;
    }
}
