/*
 * Lists the two measurement units, mm and dot, as constants.
 */
package com.module.mprinter.element.geometry;

public enum ScaleUnit {
    mm,
    dot
}
