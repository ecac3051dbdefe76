/*
 * Static methods that take a connection-state listener; their bodies are empty, so calling them
 * has no effect.
 */
package com.module.mprinter.bluetooth;

public final class ConnectStateNotifier {
    public static void notifyConnecting(final Bluetooth.BluetoothConnectStateListener listener) {
    }

    public static void notifyConnectionChanged(final Bluetooth.BluetoothConnectStateListener listener, final boolean isConnect) {
    }
}
