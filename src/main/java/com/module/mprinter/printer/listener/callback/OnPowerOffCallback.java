/*
 * Receives the power-off time as an int, answering getPowerOffTime.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnPowerOffCallback {
    void onPowerOff(int time);
}
