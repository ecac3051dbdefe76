/*
 * Static discovery start and end methods for a listener; both bodies are empty, so calls do
 * nothing.
 */
package com.module.mprinter.bluetooth;

public final class DiscoveryNotifier {
    public static void notifyDiscoveryStart(final Bluetooth.PrinterDiscoveryListener listener) {
    }

    public static void notifyDiscoveryEnd(final Bluetooth.PrinterDiscoveryListener listener) {
    }

}
