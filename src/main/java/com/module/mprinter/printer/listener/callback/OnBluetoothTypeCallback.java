/*
 * Receives the Bluetooth type as an int, answering getBluetoothType.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnBluetoothTypeCallback {
    void onBluetoothType(int type);
}
