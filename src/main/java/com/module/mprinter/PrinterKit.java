/*
 * Static facade that manages one printer at a time over Bluetooth. init stores the application
 * context, starts the Bluetooth layer and installs a default support filter, name convertor and
 * printer finder; scan and connect both depend on these, so init must run first. scan passes on
 * only discovered devices whose converted name the filter supports. connect resolves a name to a
 * PrinterInfoEntity, builds the printer through the finder, connects by MAC and relays link events
 * to every subscribed listener. Most other methods call checkPrinter and then delegate to the
 * current printer, so they throw while no printer is held.
 */
package com.module.mprinter;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.bluetooth.Device;
import com.module.mprinter.element.geometry.Orientation;
import com.module.mprinter.element.geometry.ScaleUnit;
import com.module.mprinter.element.job.Job;
import com.module.mprinter.element.param.TextParam;
import com.module.mprinter.printer.listener.callback.OnBatteryCallback;
import com.module.mprinter.printer.listener.callback.OnConsumableInfoCallback;
import com.module.mprinter.printer.listener.callback.OnFirmwareVersionCallback;
import com.module.mprinter.printer.listener.callback.OnPaperTypeCallback;
import com.module.mprinter.printer.listener.callback.OnPowerOffCallback;
import com.module.mprinter.printer.listener.callback.OnSerialNumberCallback;
import com.module.mprinter.printer.listener.callback.OnUpdateListener;
import com.module.mprinter.printer.listener.state.OnConsumableRemainStateListener;
import com.module.mprinter.printer.listener.state.OnCutterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPaperStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrinterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;
import com.module.mprinter.printer.support.convertor.NameConvertor;
import com.module.mprinter.printer.support.convertor.XNameConvertor;
import com.module.mprinter.printer.support.filter.AssetsSupportFiler;
import com.module.mprinter.printer.support.filter.SupportFilter;
import com.module.mprinter.printer.support.finder.PrinterFinder;
import com.module.mprinter.printer.support.finder.XPrinterFinder;

import app.printer.BasePrinter;
import app.printer.Printer;
import app.printer.info.PrinterInfoEntity;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PrinterKit {

    public static String SDK_VERSION = "0.1.14";

    /**
     * Subscribers that receive each connection event. Being a HashSet, it notifies them in no
     * defined order, and subscribing the same listener twice has no extra effect.
     */
    private static final Set<Bluetooth.BluetoothConnectStateListener> mSetConnectState = new HashSet<>();

    /**
     * The single printer that every delegating method works on. It is null before connect, after
     * disconnect, and when connect cannot resolve the name.
     */
    private static Printer mPrinter;

    /**
     * Set by init to the application context; scan reads it for the permission check.
     */
    public static Context context;

    private static NameConvertor sNameConvertor;

    /**
     * Attached to a printer only inside connect, so a change here takes effect at the next
     * connect, not on the current printer.
     */
    public static OnPrinterStateChangeListener mOnPrinterStateChangeListener = null;

    private static PrinterFinder<Printer> sPrinterFinder;

    private static SupportFilter<PrinterInfoEntity> sPrinterSupportFilter;

    public static final String TAG = "PrinterKit";

    public static void cancelPrint() {
        checkPrinter();
        mPrinter.cancelPrint();
    }

    public static void cancelUpdate() {
        checkPrinter();
        mPrinter.cancelUpdate();
    }

    /**
     * Throws NullPointerException with a not-connected message when no printer is held. mPrinter
     * is assigned in connect before the Bluetooth link is up, so this check can pass while the
     * link is still being established.
     */
    private static void checkPrinter() {
        Objects.requireNonNull(mPrinter, "还没有连接打印机、或打印机连接已经断开");
    }

    public static void commitJob(Job job, int count) {
        checkPrinter();
        // The job renders its own bitmap, which is then sent count times.
        mPrinter.printBitmap(job.getPrintBitmap(), count);
    }

    public static void commitReceipt(TextParam textParam, int count) {
        checkPrinter();
        // Receipts built by this overload use a fixed width of 48. The cast throws
        // ClassCastException if the current printer is not a BasePrinter.
        Job job = new Job((BasePrinter) mPrinter, 48.0F);
        mPrinter.printBitmap(job.getReceipt(textParam), count);
    }

    public static void commitReceipt(TextParam textParam, int count, float width) {
        checkPrinter();
        Job job = new Job((BasePrinter) mPrinter, width);
        mPrinter.printBitmap(job.getReceipt(textParam), count);
    }

    public static void connect(String name, String mac) {
        // disconnect only acts when PrinterInfo reports a live connection, so the next line is
        // still needed to clear a printer from an earlier attempt.
        disconnect();
        // A printer left by a connect that never completed is not reused for this name.
        mPrinter = null;
        // When no finder is set, or the filter knows no entry for the name, mPrinter stays null
        // and the failure branch below runs.
        if (sPrinterFinder != null) {
            PrinterInfoEntity printerInfoEntity = sPrinterSupportFilter.checkSupport(name);
            if (printerInfoEntity != null) {
                // The printer class is chosen by the entry's type, not by the name, so two names
                // that map to the same type get the same kind of printer.
                mPrinter = sPrinterFinder.createPrinter(printerInfoEntity.type);
                if (mPrinter != null) {
                    mPrinter.setNetImageUrl(printerInfoEntity.imageUrl);
                }
            }
        }
        // An unresolved name is reported through the failure callback rather than an exception,
        // and no Bluetooth connection is attempted.
        if (mPrinter == null) {
            notifyPrinterConnectFailed();
            return;
        }

        // The state listener is attached before connecting so that state changes raised during the
        // connection attempt reach it.
        if (mOnPrinterStateChangeListener != null) {
            mPrinter.setPrinterStateListener(mOnPrinterStateChangeListener);
        }
        // Each Bluetooth event is forwarded unchanged to all subscribers. The connected name and
        // MAC come from the Bluetooth layer, not from this method's arguments.
        mPrinter.connectWithMac(mac, new Bluetooth.BluetoothConnectStateListener() {
            @Override
            public void onBluetoothConnectionFailed() {
                notifyPrinterConnectFailed();
            }

            @Override
            public void onBluetoothConnecting() {
                notifyPrinterConnecting();
            }

            @Override
            public void onBluetoothConnected(String name, String mac) {
                notifyPrinterConnected(name, mac);
            }

            @Override
            public void onBluetoothDisconnected(boolean requestDisconnectByUser) {
                notifyPrinterDisconnected(requestDisconnectByUser);
            }
        });

    }

    public static void disconnect() {
        // When PrinterInfo says nothing is connected this does nothing, and any printer left from
        // a pending connect stays in place. Otherwise the printer is dropped and PrinterInfo is
        // marked disconnected before the Bluetooth link is closed.
        if (PrinterInfo.isConnect()) {
            mPrinter = null;
            PrinterInfo.disconnected();
            BluetoothKit.disConnect();
        }
    }

    public static void flush() {
        checkPrinter();
        mPrinter.flush();
    }

    /**
     * 获取电池状态
     *
     * @param listener 回调监听
     */
    public static void getBattery(OnBatteryCallback listener) {
        checkPrinter();
        mPrinter.getBattery(listener);
    }

    /**
     * 获取打印机位图的缩放比例
     *
     * @return 缩放比例
     */
    public static float getBitmapScaleSize() {
        // Falls back to a scale of 1 with no printer, so callers can size bitmaps before
        // connecting without hitting checkPrinter.
        if (mPrinter != null) {
            return mPrinter.getScale();
        }
        return 1;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 获取切刀状态
     *
     * @param listener 回调监听
     */
    public static void getCutterState(OnCutterStateChangeListener listener) {
        checkPrinter();
        mPrinter.getCutterState(listener);
    }

    /**
     * 获取打印机的dpi
     *
     * @return 打印机的dpi
     */
    public static int getDpi() {
        checkPrinter();
        return mPrinter.getDpi();
    }

    /**
     * 获取打印机的固件版本
     *
     * @param callback 回调监听
     */
    public static void getFirmwareVersion(OnFirmwareVersionCallback callback) {
        checkPrinter();
        mPrinter.getFirmwareVersion(callback);
    }

    /**
     * 获取打印机的drawable id
     *
     * @return 打印机的drawable id
     */
    public static int getImageResourceId() {
        checkPrinter();
        return mPrinter.getImageResourceId();
    }

    /**
     * 获取打印最大宽度
     *
     * @return 最大宽度
     */
    public static float getMaxPrintWidth() {
        checkPrinter();
        return mPrinter.getMaxPrintWidth();
    }

    /**
     * 获取蓝牙名称转换器
     *
     * @return 蓝牙名称转换器
     */
    public static NameConvertor getNameConvertor() {
        return sNameConvertor;
    }

    /**
     * 获取打印机的网络图片地址
     *
     * @return 网络图片地址
     */
    public static String getNetImageUrl() {
        checkPrinter();
        return mPrinter.getNetImageUrl();
    }

    /**
     * 获取纸张状态
     *
     * @param onPaperStateChangeListener 回调监听
     */
    public static void getPaperStatus(OnPaperStateChangeListener onPaperStateChangeListener) {
        checkPrinter();
        mPrinter.getPaperState(onPaperStateChangeListener);
    }

    /**
     * 获取打印机的纸张类型
     *
     * @param paperTypeCallback 回调监听
     */
    public static void getPaperType(OnPaperTypeCallback paperTypeCallback) {
        checkPrinter();
        mPrinter.getPaperType(paperTypeCallback);
    }

    /**
     * 获取打印机的关机时间设置
     *
     * @param listener 回调监听
     */
    public static void getPowerOffTime(OnPowerOffCallback listener) {
        checkPrinter();
        mPrinter.getPowerOffTime(listener);
    }

    /**
     * 获取用于打印的指定宽高的bitmap
     *
     * @param width  宽
     * @param height 高
     * @return 指定宽高的bitmap, bitmap本质是画布
     */
    public static Bitmap getPrintBitmap(int width, int height) {
        // Bitmap creation is delegated to the printer so that its size and format match what that
        // printer expects; the result is a blank canvas to draw on.
        checkPrinter();
        return mPrinter.createBitmap(width, height);
    }

    public static PrinterFinder<Printer> getPrinterFinder() {
        return sPrinterFinder;
    }

    public static SupportFilter<PrinterInfoEntity> getPrinterSupportFilter() {
        return sPrinterSupportFilter;
    }

    /**
     * 获取RFID耗材余量状态
     *
     * @param listener 回调监听
     */
    public static void getRFIDConsumableRemainAmountStatus(OnConsumableRemainStateListener listener) {
        checkPrinter();
        mPrinter.getRFIDConsumableRemainAmountStatus(listener);
    }

    /**
     * 获取RFID标签信息
     *
     * @param listener 回调监听
     */
    public static void getRFIDLabelInformation(OnConsumableInfoCallback listener) {
        checkPrinter();
        mPrinter.getRFIDLabelInformation(listener);
    }

    /**
     * 获取打印机的序列号
     *
     * @param callback 回调监听
     */
    public static void getSerial(OnSerialNumberCallback callback) {
        checkPrinter();
        mPrinter.getSerial(callback);
    }

    public static void init(Context context) {
        // An Application is already an application context and is stored as is. Any other context
        // is swapped for its application context so that no Activity is kept alive by this static
        // field.
        if (context instanceof Application) {
            PrinterKit.context = context;
        } else {
            PrinterKit.context = context.getApplicationContext();
        }
        // BluetoothKit receives the context exactly as passed in, not the application context
        // stored above.
        BluetoothKit.init(context);
        // The defaults replace any filter, convertor or finder installed earlier, so custom ones
        // must be set after init, not before.
        setPrinterSupportFilter(new AssetsSupportFiler(context, "DefaultPrinters.json"));
        setNameConvertor(new XNameConvertor());
        setPrinterFinder(new XPrinterFinder());
    }

    public static boolean isConnect() {
        return PrinterInfo.isConnect();
    }

    public static boolean isDiscovering() {
        return BluetoothKit.isDiscovering();
    }

    private static void notifyPrinterConnectFailed() {
        // A listener must not subscribe or unsubscribe from inside its callback, because changing
        // the HashSet during this loop throws ConcurrentModificationException. The same rule holds
        // for the three notify methods below.
        for (final Bluetooth.BluetoothConnectStateListener connectStateListener : mSetConnectState) {
            connectStateListener.onBluetoothConnectionFailed();
        }
    }

    private static void notifyPrinterConnected(String name, String mac) {
        for (final Bluetooth.BluetoothConnectStateListener connectStateListener : mSetConnectState) {
            connectStateListener.onBluetoothConnected(name, mac);
        }
    }

    private static void notifyPrinterConnecting() {
        for (final Bluetooth.BluetoothConnectStateListener connectStateListener : mSetConnectState) {
            connectStateListener.onBluetoothConnecting();
        }
    }

    private static void notifyPrinterDisconnected(boolean requestDisconnectByUser) {
        for (final Bluetooth.BluetoothConnectStateListener connectStateListener : mSetConnectState) {
            connectStateListener.onBluetoothDisconnected(requestDisconnectByUser);
        }
    }

    public static void printBitmap(Bitmap bitmap, int count) {
        checkPrinter();
        mPrinter.printBitmap(bitmap, count);
    }

    public static void scan(final Bluetooth.PrinterDiscoveryListener discoveryListener) {
        // From API 23 onward, scanning needs the fine location permission at runtime. Without it
        // the scan returns after logging, and discoveryListener gets no callback at all, not even
        // onStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Android 9.0及以上设备需要开启定位权限才能搜索到打印机设备");
                return;
            }
        }
        // The caller's listener is wrapped so that onStart and onFinished pass straight through,
        // while onFound applies the name and support checks first.
        BluetoothKit.scan(new Bluetooth.PrinterDiscoveryListener() {
            @Override
            public void onStart() {
                if (discoveryListener != null) {
                    discoveryListener.onStart();
                }
            }

            @Override
            public void onFound(Device device) {
                String deviceName = device.getName();
                // Devices with no name, or with a name shorter than three characters, are dropped.
                // For example, "AB" is discarded before any conversion or lookup.
                if (deviceName != null) {
                    if (deviceName.length() >= 3) {
                        if (sNameConvertor != null) {
                            // The name is converted, using the MAC, before the support lookup.
                            // Both the lookup and the Device handed to the caller therefore use
                            // the converted name.
                            device.setName(sNameConvertor.convert(device.getName(), device.getMac()));
                        }
                        // Only devices the filter recognises are reported; the others are skipped
                        // silently.
                        PrinterInfoEntity printerInfoEntity = sPrinterSupportFilter.checkSupport(device.getName());
                        if (printerInfoEntity != null) {
                            if (discoveryListener != null) {
                                discoveryListener.onFound(device);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                if (discoveryListener != null) {
                    discoveryListener.onFinished();
                }
            }
        });
    }

    /**
     * 设置默认的纸张类型
     *
     * @param defaultPaperType 纸张的类型
     */
    public static void setDefaultPaperType(int defaultPaperType) {
        checkPrinter();
        mPrinter.setDefaultPaperType(defaultPaperType);
    }

    /**
     * 设置默认的打印浓度
     *
     * @param rate 浓度值
     */
    public static void setDefaultPrintDensity(int rate) {
        checkPrinter();
        mPrinter.setDefaultPrintDensity(rate);
    }

    /**
     * Stores the given entry as the default without checking it against the support filter.
     */
    public static void setDefaultPrinterConfig(PrinterInfoEntity config) {
        PrinterInfo.setDefaultPrinter(config);
    }

    public static void setDefaultPrinterConfig(String deviceName) {
        // Unknown names, and a missing filter, are ignored silently and leave the existing default
        // in place.
        if (sPrinterSupportFilter != null) {
            PrinterInfoEntity printerInfoEntity = sPrinterSupportFilter.checkSupport(deviceName);
            if (printerInfoEntity != null) {
                PrinterInfo.setDefaultPrinter(printerInfoEntity);
            }
        }
    }

    /**
     * 设置默认速率
     *
     * @param rate 速率值
     */
    public static void setDefaultRate(int rate) {
        checkPrinter();
        mPrinter.setDefaultRate(rate);
    }

    public static void setNameConvertor(NameConvertor nameConvertor) {
        sNameConvertor = nameConvertor;
    }

    /**
     * 设置打印完成监听
     *
     * @param listener 打印完成监听
     */
    public static void setOnPrintCompleteListener(OnPrintingStateChangeListener listener) {
        // Despite the name, this installs a printing state listener on the current printer, so it
        // must be called again after each connect.
        checkPrinter();
        mPrinter.setPrintingStateListener(listener);
    }

    public static void setOnPrinterStateChangeListener(OnPrinterStateChangeListener onPrinterStateChangeListener) {
        // Only stored here; it reaches a printer at the next connect.
        mOnPrinterStateChangeListener = onPrinterStateChangeListener;
    }

    /**
     * 设置纸张类型
     *
     * @param rate 纸张类型
     */
    public static void setPaperType(int rate) {
        checkPrinter();
        mPrinter.setPaperType(rate);
    }

    /**
     * 设置打印机的关机时间
     *
     * @param minute 时间
     */
    public static void setPowerOffTime(int minute) {
        checkPrinter();
        mPrinter.setPowerOffTime(minute);
    }

    /**
     * 设置打印浓度
     *
     * @param rate 打印浓度
     */
    public static void setPrintDensity(int rate) {
        checkPrinter();
        mPrinter.setPrintDensity(rate);
    }

    /**
     * 设置打印方向
     *
     * @param order 打印方向
     */
    public static void setPrintOrientation(int order) {
        checkPrinter();
        mPrinter.setPrintOrientation(order);
    }

    public static void setPrinterFinder(PrinterFinder<Printer> printerFinder) {
        sPrinterFinder = printerFinder;
    }

    public static void setPrinterSupportFilter(SupportFilter<PrinterInfoEntity> supportFilter) {
        sPrinterSupportFilter = supportFilter;
    }

    /**
     * 设置速率
     *
     * @param rate 速率值
     */
    public static void setRate(int rate) {
        checkPrinter();
        mPrinter.setRate(rate);
    }

    /**
     * Width and height are read in the given scaleUnit, and the job is bound to the current
     * printer, which must be a BasePrinter for the cast to succeed.
     */
    public static Job startJob(float width, float height, ScaleUnit scaleUnit, Orientation orientation) {
        checkPrinter();
        return new Job((BasePrinter) mPrinter, width, height, scaleUnit, orientation);
    }

    public static void stopScan() {
        BluetoothKit.stopScan();
    }

    public static void subscribePrinterConnectStateListener(Bluetooth.BluetoothConnectStateListener listener) {
        // The listener receives events from every later connect until it is removed.
        mSetConnectState.add(listener);
    }

    public static void unSubscribePrinterConnectStateListener(Bluetooth.BluetoothConnectStateListener listener) {
        mSetConnectState.remove(listener);
    }

    public static void update(String path, OnUpdateListener listener) {
        // The path and listener go straight to the printer, which drives the update and reports
        // progress through the listener; cancelUpdate stops it.
        checkPrinter();
        mPrinter.update(path, listener);
    }

}
