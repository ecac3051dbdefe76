/*
 * Static helpers, one for each remain-count method of OnConsumableRemainStateListener. Each takes
 * the listener and an int count.
 */
package com.module.mprinter.printer.listener.state;

public final class ConsumableRemainCommands {
    public static void notifyRibbonRemainCount(OnConsumableRemainStateListener listener, int count) {
    }

    public static void notifyCarbonBeltRemainCount(OnConsumableRemainStateListener listener, int count) {
    }

    public static void notifyPaperRemainCount(OnConsumableRemainStateListener listener, int count) {
    }
}
