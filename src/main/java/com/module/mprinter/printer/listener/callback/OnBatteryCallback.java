/*
 * Receives a battery value as an int, answering PrinterQueryHandle.getBattery.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnBatteryCallback {
    void onBattery(int battery);
}
