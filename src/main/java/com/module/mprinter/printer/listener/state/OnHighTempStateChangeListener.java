/*
 * Boolean high-temperature callback, also used by PrinterQueryHandle.getHighTempState.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 打印机高温
 */

public interface OnHighTempStateChangeListener {

    void onHighTempStateChanged(boolean isHighTemp);

}
