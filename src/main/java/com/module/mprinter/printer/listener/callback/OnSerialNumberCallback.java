/*
 * Receives the serial number String, answering PrinterQueryHandle.getSerial.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnSerialNumberCallback {
    void onSerialNumber(String serialNumber);
}
