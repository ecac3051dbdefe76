/*
 * Receives the compress package size as a long rather than an int.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnCompressPkgSizeCallback {
    void onCompressPkgSize(long compressPkgSize);
}
