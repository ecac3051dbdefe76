/*
 * Source-only int annotation that lets lint check an int against the battery codes 0x01 to 0x04;
 * it adds no runtime data.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        BatteryFlag.DRY_CELL,
        BatteryFlag.LOW_POWER_3,
        BatteryFlag.LOW_POWER_5,
        BatteryFlag.LOW_POWER_10,
})
@Retention(RetentionPolicy.SOURCE)
public @interface BatteryFlag {
    int DRY_CELL = 0x01;//干电池

    int LOW_POWER_3 = 0x02;

    int LOW_POWER_5 = 0x03;

    int LOW_POWER_10 = 0x04;
}
