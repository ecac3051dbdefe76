/*
 * Receives CRC data as a raw byte array through onCrcReceiver.
 */
package com.module.mprinter.printer.listener.state;

public interface OnCrcReceiverListener {
    void onCrcReceiver(byte[] crc);
}
