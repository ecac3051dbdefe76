/*
 * Static helpers that take a PrinterQueryHandle first, followed by the same callback type as the
 * handle method of the same name. They cover seven of the thirteen setting queries: exception
 * state, MAC, Bluetooth type, communication version, paper sensor state, compress package size and
 * paper width. Firmware, serial, power-off time, paper type, RFID label, battery and the five
 * status queries have no helper.
 */
package com.module.mprinter.printer.device.callback;

import com.module.mprinter.printer.listener.callback.OnBluetoothTypeCallback;
import com.module.mprinter.printer.listener.callback.OnCheckPaperSensorStateCallback;
import com.module.mprinter.printer.listener.callback.OnCommunicationVersionCallback;
import com.module.mprinter.printer.listener.callback.OnCompressPkgSizeCallback;
import com.module.mprinter.printer.listener.callback.OnExceptionStateCallback;
import com.module.mprinter.printer.listener.callback.OnMacCallback;
import com.module.mprinter.printer.listener.callback.OnPaperWidthCallback;

public final class PrinterQueryCommands {
    //region IO command

    //region Query setting

    public static void getDeviceExceptionState(PrinterQueryHandle handle, final OnExceptionStateCallback exceptionStateCallback) {
    }

    public static void getDeviceMac(PrinterQueryHandle handle, final OnMacCallback callback) {
    }

    /**
     * This is the only helper here whose callback type is also part of OnPrinterResponseCallback.
     */
    public static void getBluetoothType(PrinterQueryHandle handle, final OnBluetoothTypeCallback callback) {
    }

    public static void getCommunicationVersion(PrinterQueryHandle handle, final OnCommunicationVersionCallback callback) {
    }

    public static void getCheckPaperSensorState(PrinterQueryHandle handle, final OnCheckPaperSensorStateCallback callback) {
    }

    public static void getCompressPkgSize(PrinterQueryHandle handle, final OnCompressPkgSizeCallback callback) {
    }

    public static void getPaperWidth(PrinterQueryHandle handle, final OnPaperWidthCallback callback) {
    }
    //endregion

    //endregion
}
