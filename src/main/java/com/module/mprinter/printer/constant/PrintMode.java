/*
 * Source-only annotation for a single print mode; UNKNOWN is 1, and StaticInfo's short constructor
 * defaults to it.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        PrintMode.UNKNOWN,
        PrintMode.TSP,
        PrintMode.TSPL,
        PrintMode.EP,
})

@Retention(RetentionPolicy.SOURCE)
public @interface PrintMode {
    int UNKNOWN = 1;
    int TSP = 1 << 1;
    int TSPL = 1 << 2;
    int EP = 1 << 3;
}
