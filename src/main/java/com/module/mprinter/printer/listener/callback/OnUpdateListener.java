package com.module.mprinter.printer.listener.callback;

/**
 * 升级打印机固件监听器
 */
public interface OnUpdateListener {
    /**
     * 升级结果
     */
    void onUpdateResult(int result);
}
