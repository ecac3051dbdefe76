/*
 * Receives the firmware version String and is also part of OnPrinterResponseCallback.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnFirmwareVersionCallback {
    void onFirmwareVersion(String version);
}
