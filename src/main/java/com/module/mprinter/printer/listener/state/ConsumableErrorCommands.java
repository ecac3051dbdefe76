/*
 * Static helper that pairs an OnConsumableErrorListener with an int error type.
 */
package com.module.mprinter.printer.listener.state;

public final class ConsumableErrorCommands {
    public static void notifyConsumableError(OnConsumableErrorListener listener, int type) {
    }
}
