/*
 * Receives the paper type int and is also part of OnPrinterResponseCallback.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnPaperTypeCallback {
    void onPaperType(int paperType);
}
