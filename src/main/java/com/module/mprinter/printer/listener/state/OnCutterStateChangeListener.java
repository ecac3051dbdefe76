/*
 * Boolean cutter callback whose flag, isCutterAbnormal, has the reverse sense of the paper flag.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 切刀状态改变监听
 */
public interface OnCutterStateChangeListener {

    void onCutterStateChanged(boolean isCutterAbnormal);

}
