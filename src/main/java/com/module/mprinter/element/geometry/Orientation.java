/*
 * Names the four right-angle rotations, from zero through 270 degrees.
 */
package com.module.mprinter.element.geometry;

public enum Orientation {
    Deg0,
    Deg90,
    Deg180,
    Deg270
}
