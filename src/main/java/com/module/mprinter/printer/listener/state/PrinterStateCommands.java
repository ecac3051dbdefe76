/*
 * Static helpers, one for each method that OnPrinterStateChangeListener redeclares. Each takes the
 * listener first, followed by that method's arguments. High-temperature, low-battery, cover, paper
 * and cutter changes have no helper here. The consumable-error and remain-count helpers share
 * names with those in ConsumableErrorCommands and ConsumableRemainCommands, but they require the
 * wider listener type.
 */
package com.module.mprinter.printer.listener.state;

public final class PrinterStateCommands {
    //region OnCancel

    public static void notifyCancel(OnPrinterStateChangeListener listener) {
    }

    //endregion

    //region OnComplete

    public static void notifyComplete(OnPrinterStateChangeListener handle) {
    }

    //endregion


    //region OnConsumableError
    public static void notifyConsumableError(OnPrinterStateChangeListener listener, int type) {
    }
    //endregion

    //region OnConsumableRemainCount
    public static void notifyRibbonRemainCount(OnPrinterStateChangeListener listener, int count) {
    }

    public static void notifyCarbonBeltRemainCount(OnPrinterStateChangeListener listener, int count) {
    }

    public static void notifyPaperRemainCount(OnPrinterStateChangeListener listener, int count) {
    }
    //endregion

    //region OnConsumableStateChange
    public static void notifyConsumableStateChange(OnPrinterStateChangeListener listener, int type, boolean state) {
    }
    //endregion

    //region OnError
    public static void notifyError(OnPrinterStateChangeListener handle) {
    }
    //endregion
}
