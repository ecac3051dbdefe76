/*
 * Source-only annotation for the two Bluetooth stack codes; PrinterDevice starts with NORMAL (0)
 * and reset() returns to it.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        BluetoothType.NORMAL,
        BluetoothType.JIELI
})
@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothType {
    int NORMAL = 0;

    int JIELI = 1;
}
