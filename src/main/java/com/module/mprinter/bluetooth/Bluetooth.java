/*
 * Abstract base for a printer's Bluetooth link. Most operations here are empty no-ops that a
 * subclass replaces, while the class itself holds the data-received and connection listeners.
 * disconnect clears both listeners, first telling the connection listener about the disconnect.
 * The nested interfaces define the callbacks that callers implement for received data, discovery
 * progress, connection progress and the adapter being turned on or off.
 */
package com.module.mprinter.bluetooth;

import android.content.Context;

public abstract class Bluetooth {
    /**
     * Set through setDataReceivedListener and cleared by disconnect; it is public, so subclasses
     * and callers can read or replace it directly.
     */
    public DataReceivedListener mDataReceivedListener = null;
    public BluetoothConnectStateListener mBluetoothConnectionListener = null;

    public void init(Context context) {
    }

    public void scan() {
    }

    public void stopScan() {
    }

    public void setDataReceivedListener(DataReceivedListener dataReceivedListener) {
        mDataReceivedListener = dataReceivedListener;
    }

    public void autoConnect(String printerResultName) {
    }

    public void setBluetoothConnectionListener(BluetoothConnectStateListener listener) {
        mBluetoothConnectionListener = listener;
    }

    /**
     * 连接打印机
     */
    public void connect(String printerName, BluetoothConnectStateListener listener) {
    }

    public void write(Object o, boolean isFrequent) {
    }

    public void read(byte[] data, String msg) {
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        mDataReceivedListener = null;
        // The connection listener hears an active disconnect (true) before it is dropped. A second
        // call finds it null, so it reports nothing again.
        if (mBluetoothConnectionListener != null) {
            mBluetoothConnectionListener.onBluetoothDisconnected(true);
        }
        mBluetoothConnectionListener = null;
    }

    public void release() {
    }

    public interface DataReceivedListener {
        void onDataReceived(byte[] data, String printerName);
    }

    public interface PrinterDiscoveryListener {
        default void onStart() {
        }

        void onFound(Device printerDevice);

        default void onFinished() {
        }
    }

    public interface BluetoothConnectStateListener {
        void onBluetoothConnecting();

        void onBluetoothConnectionFailed();

        void onBluetoothConnected(String printerName, String address);

        void onBluetoothDisconnected(boolean isActive);
    }

    public interface BluetoothStateListener {
        void onOpenBluetooth();

        void onCloseBluetooth();
    }
}
