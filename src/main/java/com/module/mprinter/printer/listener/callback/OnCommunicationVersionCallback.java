/*
 * Receives the communication version as a String from getCommunicationVersion.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnCommunicationVersionCallback {
    void onCommunicationVersion(String version);
}
