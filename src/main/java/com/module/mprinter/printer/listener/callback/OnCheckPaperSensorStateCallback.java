/*
 * Receives two int sensor readings, front and endPaper, in one call.
 */
package com.module.mprinter.printer.listener.callback;

public interface OnCheckPaperSensorStateCallback {
    void onCheckPaperSensorState(int front, int endPaper);
}
