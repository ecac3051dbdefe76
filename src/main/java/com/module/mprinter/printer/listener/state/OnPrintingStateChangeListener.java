/*
 * Three no-argument outcomes for a print job: complete, cancel and error.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 打印过程中状态监听
 */

public interface OnPrintingStateChangeListener {

    void onComplete();

    void onCancel();

    void onError();

}
