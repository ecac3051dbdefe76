/*
 * Receives an int consumable error type. It is the shared base of the consumable info and
 * remain-count listeners.
 */
package com.module.mprinter.printer.listener.state;

public interface OnConsumableErrorListener {
    void onConsumableError(int type);
}
