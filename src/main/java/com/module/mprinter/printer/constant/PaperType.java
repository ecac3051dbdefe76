/*
 * Source-only flag annotation for paper kinds as bits 1, 2, 4 and 8; StaticInfo's default mask is
 * 7, with every kind but LOCATION_HOLE.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        PaperType.CLEARANCE,
        PaperType.CONTINUOUS,
        PaperType.BLACK_LABEL,
        PaperType.LOCATION_HOLE,

})
@Retention(RetentionPolicy.SOURCE)
public @interface PaperType {
    int CLEARANCE = 1;
    int CONTINUOUS = 1 << 1;
    int BLACK_LABEL = 1 << 2;
    int LOCATION_HOLE = 1 << 3;
}
