/*
 * Kept separate from OnBatteryCallback; it takes the battery value as an int.
 */
package com.module.mprinter.printer.listener.state;

public interface OnLowBatteryListener {
    void onLowBattery(int battery);
}
