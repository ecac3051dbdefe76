/*
 * Declares two single-bit flags, SDK and XB, in an annotation visible only in source.
 */
package com.module.mprinter.printer.support.control;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ControlFlag {
    int SDK = 0b01;
    int XB = 0b10;
}
