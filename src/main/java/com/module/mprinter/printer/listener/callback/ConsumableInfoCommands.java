/*
 * Static helpers, one for each info-result method of OnConsumableInfoCallback. Each takes the
 * callback and an info string.
 */
package com.module.mprinter.printer.listener.callback;

public final class ConsumableInfoCommands {
    public static void notifyRibbonInformation(OnConsumableInfoCallback callback, String info) {
    }

    public static void notifyCarbonBeltInformation(OnConsumableInfoCallback callback, String info) {
    }

    public static void notifyPaperBeltInformation(OnConsumableInfoCallback callback, String info) {
    }
}
