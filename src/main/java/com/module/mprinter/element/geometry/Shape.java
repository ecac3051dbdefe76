/*
 * Enumerates the four outline kinds a drawn shape can take.
 */
package com.module.mprinter.element.geometry;

public enum  Shape {
    Rectangle,
    Circle,
    RoundRect,
    Ellipse
}
