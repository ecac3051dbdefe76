/*
 * Provides the shared implementation of Printer that concrete printer classes extend, leaving
 * model-specific members such as getDpi, getType and printBitmap to subclasses. Query and setting
 * methods pass this printer, plus any argument unchanged, to the static helpers in
 * PrinterQueryCommands and PrinterSettingCommands, and fixed defaults come from PrinterDefaults.
 * The nested ResponseHandler receives device responses, records each value in PrinterInfo first
 * and then notifies whichever listener fields callers have set on it. Some listeners are one-shot
 * and cleared after firing, some stay registered, and battery and power-off requests wait in lists
 * that each response drains.
 */
package app.printer;

import android.graphics.Bitmap;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.printer.constant.EncryptType;
import com.module.mprinter.printer.device.callback.OnPrinterResponseCallback;
import com.module.mprinter.printer.device.callback.PrinterQueryCommands;
import com.module.mprinter.printer.device.callback.PrinterSettingCommands;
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
import com.module.mprinter.printer.listener.state.OnPrinterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;
import com.module.mprinter.printer.support.update.IFirmwareUpdate;

import app.printer.density.PowerOffTimeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePrinter implements Printer {

    /**
     * Each printer instance gets its own handler; its listener fields are public, so callers
     * register for responses by assigning them directly.
     */
    public ResponseHandler responseHandler = new ResponseHandler();
    /**
     * Starts empty rather than null, so getNetImageUrl returns null only after
     * setNetImageUrl(null).
     */
    public String netImageUrl = "";

    @Override
    public int getOrderType() {
        // Always 1 here, taken from getDefaultOrderType.
        return PrinterDefaults.getDefaultOrderType(this);
    }

    @Override
    public int getPaperDirection() {
        // Always 1 here, taken from getDefaultPaperDirection.
        return PrinterDefaults.getDefaultPaperDirection(this);
    }

    @Override
    public void cancelUpdate() {
        // Like the other setting and query methods here, this only hands this printer to the
        // static command helper, passing any argument through unchanged.
        PrinterSettingCommands.cancelUpdate(this);
    }

    @Override
    public void confirmUpdate() {
        PrinterSettingCommands.confirmUpdate(this);
    }

    @Override
    public void getBluetoothType(OnBluetoothTypeCallback listener) {
        PrinterQueryCommands.getBluetoothType(this, listener);
    }

    @Override
    public void getCheckPaperSensorState(OnCheckPaperSensorStateCallback listener) {
        PrinterQueryCommands.getCheckPaperSensorState(this, listener);
    }

    @Override
    public void getCommunicationVersion(OnCommunicationVersionCallback listener) {
        PrinterQueryCommands.getCommunicationVersion(this, listener);
    }

    @Override
    public void getCompressPkgSize(OnCompressPkgSizeCallback listener) {
        PrinterQueryCommands.getCompressPkgSize(this, listener);
    }

    @Override
    public void getDeviceExceptionState(OnExceptionStateCallback listener) {
        PrinterQueryCommands.getDeviceExceptionState(this, listener);
    }

    @Override
    public void getDeviceMac(OnMacCallback listener) {
        PrinterQueryCommands.getDeviceMac(this, listener);
    }

    @Override
    public void getPaperWidth(OnPaperWidthCallback listener) {
        PrinterQueryCommands.getPaperWidth(this, listener);
    }

    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener bluetoothConnectStateListener) {
    }

    @Override
    public String getNetImageUrl() {
        return netImageUrl;
    }

    @Override
    public int getImageResourceId() {
        // Always 0 here, taken from getDefaultImageResourceId.
        return PrinterDefaults.getDefaultImageResourceId(this);
    }

    @Override
    public float getScale() {
        // Returns 1.0 unless a subclass overrides getScale; createBitmap multiplies both
        // dimensions by this value.
        return PrinterDefaults.getDefaultScale(this);
    }

    @Override
    public void setNetImageUrl(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    @Override
    public void paperSkipEnd() {
        PrinterSettingCommands.paperSkipEnd(this);
    }

    @Override
    public void printSelfCheckingPage() {
        PrinterSettingCommands.printSelfCheckingPage(this);
    }

    @Override
    public int getUseablePaperType() {
        // Always 7 here, taken from getDefaultUseablePaperType.
        return PrinterDefaults.getDefaultUseablePaperType(this);
    }

    @Override
    public void setDataCompressMode(int mode) {
        PrinterSettingCommands.setDataCompressMode(this, mode);
    }

    @Override
    public void setDefaultDensityOffset(int offset) {
        PrinterSettingCommands.setDefaultDensityOffset(this, offset);
    }

    @Override
    public void setDensityPercentRate(int rate) {
        PrinterSettingCommands.setDensityPercentRate(this, rate);
    }

    @Override
    public void setLeftMargin(int margin) {
        PrinterSettingCommands.setLeftMargin(this, margin);
    }

    @Override
    public void setPrintRepeat(int repeat) {
        PrinterSettingCommands.setPrintRepeat(this, repeat);
    }

    @Override
    public void setPrinterOrder(int order) {
        PrinterSettingCommands.setPrinterOrder(this, order);
    }

    @Override
    public Bitmap createBitmap(int width, int height) {
        // Each dimension is scaled and then truncated by the int cast, e.g. width 100 at scale
        // 1.25 gives 125, and width 101 gives 126 because 126.25 is truncated.
        int scaleWidth = (int) (width * getScale());
        int scaleHeight = (int) (height * getScale());
        // ARGB_8888 uses four bytes per pixel, so a 384x240 canvas takes 368,640 bytes; a scaled
        // width or height of zero or less makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        return Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Static, so it holds no reference to its printer; it works only through PrinterInfo,
     * PrinterKit and its own listener fields.
     */
    public static class ResponseHandler implements OnPrinterResponseCallback {

        /**
         * Queued battery requests; onBattery hands every queued callback the same value and
         * removes it, so each fires at most once.
         */
        public final List<OnBatteryCallback> batteryCallbacks = new ArrayList<>();
        /**
         * Same drain-once queue for power-off responses, emptied in onPowerOff.
         */
        public final List<OnPowerOffCallback> powerOffCallbacks = new ArrayList<>();

        /**
         * One-shot: for cancel, complete and error it takes precedence over printerStateListener,
         * which is then skipped, and it is set to null after the first of those events.
         */
        public OnPrintingStateChangeListener printingStateListener;
        /**
         * Long-lived fallback that is never cleared here; it receives any event without a more
         * specific listener, and low battery and consumable state events go only here.
         */
        public OnPrinterStateChangeListener printerStateListener;
        /**
         * Paper, cover, high-temperature and cutter listeners are one-shot overrides: when set
         * they take the event instead of printerStateListener and are cleared afterward.
         */
        public OnPaperStateChangeListener paperStateListener;
        public OnCoverStateChangeListener coverStateListener;
        public OnHighTempStateChangeListener highTempListener;
        public OnCutterStateChangeListener cutterStateListener;
        /**
         * Stays registered across responses; it receives consumable errors and the three RFID
         * information results.
         */
        public OnConsumableInfoCallback consumableInfoCallback;
        /**
         * Paper type, firmware version and serial number callbacks are cleared after their first
         * response, so each answers one query.
         */
        public OnPaperTypeCallback paperTypeCallback;
        public OnFirmwareVersionCallback firmwareVersionCallback;
        public OnSerialNumberCallback serialNumberCallback;
        /**
         * Not cleared after use, unlike the other query callbacks.
         */
        public OnBluetoothTypeCallback bluetoothTypeCallback;
        /**
         * Notified before printerStateListener for each remaining-count response; never cleared
         * here.
         */
        public OnConsumableRemainStateListener consumableRemainListener;
        /**
         * Receives CRC messages during a firmware update; while null, those messages are dropped.
         */
        public IFirmwareUpdate firmwareUpdate;
        public PowerOffTimeHelper powerOffHelper = new PowerOffTimeHelper();

        /**
         * Cleared in onBattery when a battery value arrives; powerOffPending is cleared the same
         * way in onPowerOff.
         */
        public boolean batteryPending;
        public boolean powerOffPending;

        @Override
        public void onCancel() {
            // Printing is marked stopped before any listener runs, so PrinterInfo already reports
            // it when they are called; the early return keeps printerStateListener from also
            // getting the event. onComplete and onError follow the same order.
            PrinterInfo.setIsPrinting(false);
            if (printingStateListener != null) {
                printingStateListener.onCancel();
                printingStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onCancel();
            }
        }

        @Override
        public void onComplete() {
            PrinterInfo.setIsPrinting(false);
            if (printingStateListener != null) {
                printingStateListener.onComplete();
                printingStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onComplete();
            }
        }

        @Override
        public void onError() {
            PrinterInfo.setIsPrinting(false);
            if (printingStateListener != null) {
                printingStateListener.onError();
                printingStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onError();
            }
        }

        @Override
        public void onLowBattery(int i) {
            // Only forwarded; unlike the other state events, nothing is stored in PrinterInfo.
            if (printerStateListener != null) {
                printerStateListener.onLowBattery(i);
            }
        }

        @Override
        public void onCoverStateChanged(boolean isOpen) {
            // State is stored before acting on it; an open cover cancels the current print and
            // clears the stored RFID data, while closing only records false.
            PrinterInfo.setCoverOpen(isOpen);
            if (isOpen) {
                PrinterKit.cancelPrint();
                PrinterInfo.resetRfidData();
            }
            if (coverStateListener != null) {
                coverStateListener.onCoverStateChanged(isOpen);
                coverStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onCoverStateChanged(isOpen);
            }
        }

        @Override
        public void onPaperStateChanged(boolean hasPaper) {
            PrinterInfo.setHasPaper(hasPaper);
            // Running out of paper cancels the current print; paper returning does not restart it.
            if (!hasPaper) {
                PrinterKit.cancelPrint();
            }
            if (paperStateListener != null) {
                paperStateListener.onPaperStateChanged(hasPaper);
                paperStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onPaperStateChanged(hasPaper);
            }
        }

        @Override
        public void onCutterStateChanged(boolean isPress) {
            PrinterInfo.setCutterPress(isPress);
            // Only type "P1000" cancels on a cutter press; other types only record the state.
            // PrinterInfo.getType() must not be null here, since equals is called on it.
            if (isPress && PrinterInfo.getType().equals("P1000")) {
                PrinterKit.cancelPrint();
            }
            if (cutterStateListener != null) {
                cutterStateListener.onCutterStateChanged(isPress);
                cutterStateListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onCutterStateChanged(isPress);
            }
        }

        @Override
        public void onHighTempStateChanged(boolean isHighTemp) {
            // Only recorded and forwarded; a high temperature does not cancel printing here.
            PrinterInfo.setIsHighTemp(isHighTemp);
            if (highTempListener != null) {
                highTempListener.onHighTempStateChanged(isHighTemp);
                highTempListener = null;
                return;
            }
            if (printerStateListener != null) {
                printerStateListener.onHighTempStateChanged(isHighTemp);
            }
        }

        @Override
        public void onConsumableStateChange(int type, boolean isUsing) {
            // Goes to printerStateListener only, with no one-shot override and nothing stored.
            if (printerStateListener != null) {
                printerStateListener.onConsumableStateChange(type, isUsing);
            }
        }

        @Override
        public void onConsumableError(int type) {
            // Drops the stored RFID information for the failed consumable; a type matching none of
            // the three constants leaves PrinterInfo unchanged but is still forwarded.
            if (type == EncryptType.CARBON) {
                PrinterInfo.setRfidCarbonBelt(null);
            } else if (type == EncryptType.PAPER) {
                PrinterInfo.setRfidPaper(null);
            } else if (type == EncryptType.RIBBON) {
                PrinterInfo.setRfidRibbon(null);
            }
            if (consumableInfoCallback != null) {
                consumableInfoCallback.onConsumableError(type);
            }
        }

        @Override
        public void onBattery(int value) {
            // The flag is cleared and the value stored before callbacks run; it.remove after each
            // call empties the list, so registering another battery callback from inside this loop
            // would make the iterator throw ConcurrentModificationException.
            this.batteryPending = false;
            PrinterInfo.setBattery(value);
            for (Iterator<OnBatteryCallback> it = batteryCallbacks.iterator(); it.hasNext(); ) {
                it.next().onBattery(value);
                it.remove();
            }
        }

        @Override
        public void onPowerOff(int timeOption) {
            this.powerOffPending = false;
            // M、E 系列按档位换算成分钟，D、P、Q 系列每档 5 分钟，其它系列为 -1
            String series = PrinterInfo.getSeries();
            int timeInMinute;
            // Worked cases: series "M..." with option 3 gives 30 minutes and option 9 falls to
            // default, giving -1; series "D..." with option 3 gives 15; any other first letter
            // gives -1 whatever the option. getSeries must not return null, as startsWith is
            // called on it.
            if (series.startsWith("M") || series.startsWith("E")) {
                switch (timeOption) {
                    case 0:
                        timeInMinute = 0;
                        break;
                    case 1:
                        timeInMinute = 5;
                        break;
                    case 2:
                        timeInMinute = 15;
                        break;
                    case 3:
                        timeInMinute = 30;
                        break;
                    case 4:
                        timeInMinute = 60;
                        break;
                    case 5:
                        timeInMinute = 120;
                        break;
                    case 6:
                        timeInMinute = 240;
                        break;
                    case 7:
                        timeInMinute = 480;
                        break;
                    case 8:
                        timeInMinute = 1440;
                        break;
                    default:
                        timeInMinute = -1;
                        break;
                }
            } else if (series.startsWith("D") || series.startsWith("P") || series.startsWith("Q")) {
                // No range check on this path, so option 0 gives 0 minutes and each further option
                // adds 5.
                timeInMinute = timeOption * 5;
            } else {
                timeInMinute = -1;
            }
            // The converted minutes, not the raw option, are stored and passed to every queued
            // callback before it is removed.
            PrinterInfo.setAutoPowerOffTime(timeInMinute);
            if (!powerOffCallbacks.isEmpty()) {
                for (Iterator<OnPowerOffCallback> it = powerOffCallbacks.iterator(); it.hasNext(); ) {
                    it.next().onPowerOff(timeInMinute);
                    it.remove();
                }
            }
        }

        @Override
        public void onSerialNumber(String serialNumber) {
            // Stored first, then the waiting callback is answered once and cleared;
            // onFirmwareVersion and onPaperType follow the same pattern.
            PrinterInfo.setSn(serialNumber);
            if (serialNumberCallback != null) {
                serialNumberCallback.onSerialNumber(serialNumber);
                serialNumberCallback = null;
            }
        }

        @Override
        public void onFirmwareVersion(String firmwareVersion) {
            PrinterInfo.setFwVersion(firmwareVersion);
            if (firmwareVersionCallback != null) {
                firmwareVersionCallback.onFirmwareVersion(firmwareVersion);
                firmwareVersionCallback = null;
            }
        }

        @Override
        public void onCarbonBeltRemainCount(int count) {
            // Remaining counts for carbon belt, ribbon and paper are stored and then sent to both
            // listeners, neither of which is cleared.
            PrinterInfo.setRfidCarbonBeltAmount(count);
            if (consumableRemainListener != null) {
                consumableRemainListener.onCarbonBeltRemainCount(count);
            }
            if (printerStateListener != null) {
                printerStateListener.onCarbonBeltRemainCount(count);
            }
        }

        @Override
        public void onRibbonRemainCount(int count) {
            PrinterInfo.setRfidRibbonAmount(count);
            if (consumableRemainListener != null) {
                consumableRemainListener.onRibbonRemainCount(count);
            }
            if (printerStateListener != null) {
                printerStateListener.onRibbonRemainCount(count);
            }
        }

        @Override
        public void onPaperRemainCount(int count) {
            PrinterInfo.setRfidPaperAmount(count);
            if (consumableRemainListener != null) {
                consumableRemainListener.onPaperRemainCount(count);
            }
            if (printerStateListener != null) {
                printerStateListener.onPaperRemainCount(count);
            }
        }

        @Override
        public void onRibbonInformationResult(String information) {
            // The raw information string is stored as the RFID data for that consumable;
            // onConsumableError sets it back to null for a failed type.
            PrinterInfo.setRfidRibbon(information);
            if (consumableInfoCallback != null) {
                consumableInfoCallback.onRibbonInformationResult(information);
            }
        }

        @Override
        public void onCarbonBeltInformationResult(String information) {
            PrinterInfo.setRfidCarbonBelt(information);
            if (consumableInfoCallback != null) {
                consumableInfoCallback.onCarbonBeltInformationResult(information);
            }
        }

        @Override
        public void onPaperBeltInformationResult(String information) {
            PrinterInfo.setRfidPaper(information);
            if (consumableInfoCallback != null) {
                consumableInfoCallback.onPaperBeltInformationResult(information);
            }
        }

        @Override
        public void onPaperType(int type) {
            PrinterInfo.setPaperType(type);
            if (paperTypeCallback != null) {
                paperTypeCallback.onPaperType(type);
                paperTypeCallback = null;
            }
        }

        @Override
        public void onBluetoothType(int value) {
            // Stored and forwarded; the callback stays set for later responses.
            PrinterInfo.setBluetoothType(value);
            if ( bluetoothTypeCallback != null) {
                bluetoothTypeCallback.onBluetoothType(value);
            }
        }

        @Override
        public void onCrcReceiver(byte[] message) {
            if (firmwareUpdate != null) {
                firmwareUpdate.crcCheck(message);
            }
        }
    }
}
