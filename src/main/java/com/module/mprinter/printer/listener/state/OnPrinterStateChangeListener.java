/*
 * Merges eight state listeners for events during printing. Unlike OnPrinterResponseCallback, it
 * has no query results, CRC or consumable info. Every override below only redeclares an inherited
 * method and adds nothing new.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 打印机状态回调监听的统一
 */
public interface OnPrinterStateChangeListener extends OnHighTempStateChangeListener, OnLowBatteryListener, OnCoverStateChangeListener, OnPaperStateChangeListener, OnCutterStateChangeListener, OnPrintingStateChangeListener,
        OnConsumableRemainStateListener, OnConsumableStateListener {

    @Override
    void onCancel();

    @Override
    void onCarbonBeltRemainCount(int count);

    @Override
    void onComplete();

    @Override
    void onConsumableError(int type);

    @Override
    void onConsumableStateChange(int type, boolean state);

    @Override
    void onError();

    @Override
    void onPaperRemainCount(int count);

    @Override
    void onRibbonRemainCount(int count);
}
