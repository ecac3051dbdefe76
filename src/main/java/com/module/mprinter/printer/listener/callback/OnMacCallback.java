/*
 * Receives the device MAC as a String, answering getDeviceMac.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnMacCallback {
    void onMac(String mac);
}
