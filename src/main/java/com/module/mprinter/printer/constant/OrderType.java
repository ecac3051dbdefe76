/*
 * Source-only annotation for the command set of a printer. The values are distinct bits, UNKNOWN
 * is 1 rather than 0, and StaticInfo's short constructor uses UNKNOWN.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        OrderType.UNKNOWN,
        OrderType.ESC_POS,
        OrderType.TSPL,
        OrderType.CPCL,
        OrderType.ZPL
})

@Retention(RetentionPolicy.SOURCE)
public @interface OrderType {
    /**
     * 未知指令类型
     */
    int UNKNOWN = 1;
    /**
     * 票据打印机指令集
     */
    int ESC_POS = 1 << 1;
    /**
     * 标签打印机指令集
     */
    int TSPL = 1 << 2;

    int CPCL = 1 << 3;

    int ZPL = 1 << 4;
}
