/*
 * Source-only flag annotation: rotations use bits 0 to 3 and horizontal alignments use bits 4 to
 * 6, so one of each can be ORed together, e.g. R90 | HOR_CENTER = 2 | 32 = 34.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {DirectionType.R0,
        DirectionType.R90,
        DirectionType.R180,
        DirectionType.R270,

        DirectionType.HOR_LEFT,
        DirectionType.HOR_CENTER,
        DirectionType.HOR_RIGHT,
})
@Retention(RetentionPolicy.SOURCE)
public @interface DirectionType {
    int R0 = 1;
    int R90 = 1 << 1;
    int R180 = 1 << 2;
    int R270 = 1 << 3;

    int HOR_LEFT = 1 << 4;
    int HOR_CENTER = 1 << 5;
    int HOR_RIGHT = 1 << 6;
}
