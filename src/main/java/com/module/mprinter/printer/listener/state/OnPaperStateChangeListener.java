/*
 * Boolean paper callback whose flag is named isPaperNormal, the reverse sense of the cutter flag.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 纸张状态改变监听
 */
public interface OnPaperStateChangeListener {

    void onPaperStateChanged(boolean isPaperNormal);

}
