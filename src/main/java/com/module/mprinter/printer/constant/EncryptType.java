/*
 * Source-only flag annotation; PrinterDevice.encryptType holds a mask of these bits, e.g. PAPER |
 * RIBBON = 5, with UNKNOWN (0) meaning none set.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        EncryptType.UNKNOWN,
        EncryptType.PAPER,
        EncryptType.CARBON,
        EncryptType.RIBBON
})
@Retention(RetentionPolicy.SOURCE)
public @interface EncryptType {
    int UNKNOWN = 0;
    int PAPER = 1;
    int CARBON = 1 << 1;
    int RIBBON = 1 << 2;
}
