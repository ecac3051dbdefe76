/*
 * Receives the device exception state as an int from getDeviceExceptionState.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnExceptionStateCallback {
    void onExceptionState(int state);
}
