/*
 * Receives the paper width as a float, unlike the other query results.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnPaperWidthCallback {
    void onPaperWidth(float width);
}
