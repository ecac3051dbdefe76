/*
 * Lets callers ask the printer for its state and settings. Every method returns void and takes the
 * listener or callback through which the answer arrives, so no result ever comes back as a return
 * value. The five status queries reuse the state-change listeners that OnPrinterResponseCallback
 * also extends. Each of the thirteen setting queries takes a single-purpose callback, and seven of
 * these have static counterparts in PrinterQueryCommands.
 */
package com.module.mprinter.printer.device.callback;

import com.module.mprinter.printer.listener.callback.OnBatteryCallback;
import com.module.mprinter.printer.listener.callback.OnBluetoothTypeCallback;
import com.module.mprinter.printer.listener.callback.OnCheckPaperSensorStateCallback;
import com.module.mprinter.printer.listener.callback.OnCommunicationVersionCallback;
import com.module.mprinter.printer.listener.callback.OnCompressPkgSizeCallback;
import com.module.mprinter.printer.listener.callback.OnConsumableInfoCallback;
import com.module.mprinter.printer.listener.callback.OnExceptionStateCallback;
import com.module.mprinter.printer.listener.callback.OnFirmwareVersionCallback;
import com.module.mprinter.printer.listener.callback.OnMacCallback;
import com.module.mprinter.printer.listener.callback.OnPaperTypeCallback;
import com.module.mprinter.printer.listener.callback.OnPaperWidthCallback;
import com.module.mprinter.printer.listener.callback.OnPowerOffCallback;
import com.module.mprinter.printer.listener.callback.OnSerialNumberCallback;
import com.module.mprinter.printer.listener.state.OnConsumableRemainStateListener;
import com.module.mprinter.printer.listener.state.OnCoverStateChangeListener;
import com.module.mprinter.printer.listener.state.OnCutterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnHighTempStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPaperStateChangeListener;

public interface PrinterQueryHandle {
    //region Query Command
    //region Printer Status
    void getHighTempState(OnHighTempStateChangeListener listener);

    void getCoverState(OnCoverStateChangeListener listener);

    void getPaperState(OnPaperStateChangeListener listener);

    /**
     * The answer arrives on onCutterStateChanged, whose flag is named isCutterAbnormal. This is
     * the reverse sense of the paper flag, isPaperNormal.
     */
    void getCutterState(OnCutterStateChangeListener listener);

    /**
     * 获取ribbon,carbon belt和paper的状态
     */
    void getRFIDConsumableRemainAmountStatus(OnConsumableRemainStateListener listener);
    //endregion

    //endregion

    //region Query Setting
    void getDeviceExceptionState(OnExceptionStateCallback callback);

    void getDeviceMac(OnMacCallback callback);

    void getFirmwareVersion(OnFirmwareVersionCallback callback);

    void getSerial(OnSerialNumberCallback callback);

    void getPowerOffTime(OnPowerOffCallback callback);

    void getPaperType(OnPaperTypeCallback callback);

    /**
     * OnConsumableInfoCallback has three result methods plus the inherited onConsumableError, so
     * the reply may arrive on any of the four.
     */
    void getRFIDLabelInformation(OnConsumableInfoCallback callback);

    void getBattery(OnBatteryCallback callback);

    void getBluetoothType(OnBluetoothTypeCallback callback);

    void getCommunicationVersion(OnCommunicationVersionCallback callback);

    void getCheckPaperSensorState(OnCheckPaperSensorStateCallback callback);

    void getCompressPkgSize(OnCompressPkgSizeCallback callback);

    /**
     * The width comes back as a float, the only float result in this interface.
     */
    void getPaperWidth(OnPaperWidthCallback callback);
    //endregion
}
