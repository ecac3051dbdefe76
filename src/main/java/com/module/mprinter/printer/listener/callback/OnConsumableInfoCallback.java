/*
 * Receives ribbon, carbon belt and paper belt information as strings. Consumable errors arrive
 * through the inherited onConsumableError(int).
 */
package com.module.mprinter.printer.listener.callback;

import com.module.mprinter.printer.listener.state.OnConsumableErrorListener;

public interface OnConsumableInfoCallback extends OnConsumableErrorListener {
    void onRibbonInformationResult(String info);

    void onCarbonBeltInformationResult(String info);

    void onPaperBeltInformationResult(String info);
}
