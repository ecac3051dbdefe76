/*
 * Carries an element's left, top, right and bottom edges as public mutable fields; scaleUnit is
 * millimetres until it is changed.
 */
package com.module.mprinter.element.param;

import com.module.mprinter.element.geometry.ScaleUnit;

/**
 * Bounds of an element on the label, in scaleUnit.
 */
public class Param {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public ScaleUnit scaleUnit = ScaleUnit.mm;

    public Param(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
