/*
 * Merges seventeen listener and callback interfaces into one type, so a single object can take
 * every printer state change and many query results. It is the type that CommandProcessor stores
 * and returns through setResponseCallback and getResponseCallback. Some query answers are not part
 * of it: MAC, exception state, communication version, paper sensor state, compress package size
 * and paper width each need their own callback object passed to PrinterQueryHandle. The firmware
 * update result is also outside it.
 */
package com.module.mprinter.printer.device.callback;

import com.module.mprinter.printer.listener.callback.OnBatteryCallback;
import com.module.mprinter.printer.listener.callback.OnBluetoothTypeCallback;
import com.module.mprinter.printer.listener.callback.OnConsumableInfoCallback;
import com.module.mprinter.printer.listener.callback.OnFirmwareVersionCallback;
import com.module.mprinter.printer.listener.callback.OnPaperTypeCallback;
import com.module.mprinter.printer.listener.callback.OnPowerOffCallback;
import com.module.mprinter.printer.listener.callback.OnSerialNumberCallback;
import com.module.mprinter.printer.listener.state.OnConsumableErrorListener;
import com.module.mprinter.printer.listener.state.OnConsumableRemainStateListener;
import com.module.mprinter.printer.listener.state.OnConsumableStateListener;
import com.module.mprinter.printer.listener.state.OnCoverStateChangeListener;
import com.module.mprinter.printer.listener.state.OnCrcReceiverListener;
import com.module.mprinter.printer.listener.state.OnCutterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnHighTempStateChangeListener;
import com.module.mprinter.printer.listener.state.OnLowBatteryListener;
import com.module.mprinter.printer.listener.state.OnPaperStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;

/**
 * OnConsumableErrorListener is reached three ways: directly, through
 * OnConsumableRemainStateListener and through OnConsumableInfoCallback. Java merges the identical
 * signatures, so an implementer writes onConsumableError(int) once and it serves all three.
 */
public interface OnPrinterResponseCallback extends OnHighTempStateChangeListener, OnLowBatteryListener, OnCoverStateChangeListener, OnPaperStateChangeListener, OnCutterStateChangeListener,
        OnPrintingStateChangeListener, OnConsumableRemainStateListener, OnCrcReceiverListener,
        OnConsumableErrorListener, OnConsumableStateListener, OnFirmwareVersionCallback, OnSerialNumberCallback,
        OnPaperTypeCallback, OnPowerOffCallback, OnConsumableInfoCallback, OnBatteryCallback,
        OnBluetoothTypeCallback {
}
