/*
 * Connects a Bluetooth label printer SDK to React Native. JavaScript scans for printers, connects,
 * checks status and prints a fixed-layout label, and results come back through callbacks and
 * device events. The constructor initializes the SDK on its own looper thread. Scanning asks for
 * location permission first and shows a dialog again after a denial, then emits one
 * bleDiscoverPeripheral event for each device found. connectBle subscribes mConnectStateListener,
 * which reports state changes as bleConnectState events, and printLabel sends print results to the
 * callbacks of the most recent call.
 */
package com.reactlibrary;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.Device;
import com.module.mprinter.element.geometry.Orientation;
import com.module.mprinter.element.geometry.ScaleUnit;
import com.module.mprinter.element.job.Job;
import com.module.mprinter.element.param.QrcodeParam;
import com.module.mprinter.element.param.TextParam;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;
import com.module.mprinter.printer.support.finder.XPrinterFinder;
import com.module.mprinter.util.LibraryKit;

import java.util.HashMap;
import java.util.Objects;

public class RNLovemoPrinterModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    /**
     * Created on the first print, then reused for every later print.
     */
    private PrinterHelper mPrinterHelper;

    private static final float LABEL_WIDTH = 40;
    private static final float LABEL_HEIGHT = 30;

    /**
     * The request code sent with each location permission request; locationPermissionListener acts
     * only on results that carry this code.
     */
    private static final int LOCATION_PERMISSION = 222888666; // 用来请求位置权限的requestCode

    public RNLovemoPrinterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // The SDK is initialized on a new thread that prepares a Looper first, so handlers created
        // during init get a message loop that stays alive.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                PrinterKit.init(reactContext);
                PrinterKit.setDefaultPrinterConfig("M110");
                // 初始化XPrinter打印机的自动查询功能 用于设置打印机型号
                PrinterKit.setPrinterFinder(new XPrinterFinder());
                // 初始化开源库内通用方法
                LibraryKit.init(reactContext);
                // This call blocks and keeps the thread processing messages, so the thread does
                // not end when init finishes.
                Looper.loop();
            }
        };
        thread.start();
    }

    // 获取当前activity权限
    private PermissionAwareActivity getPermissionAwareActivity() {
        // Throws IllegalStateException when no activity is attached or when the activity cannot
        // request permissions; callers get no fallback.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException(
                    "Tried to use permissions API while not attached to an " + "Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException(
                    "Tried to use permissions API but the host Activity doesn't"
                            + " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    private void sendEvent(String eventName, Object params) {
        // Events go out through RCTDeviceEventEmitter, so JavaScript has to subscribe by event
        // name, either "bleConnectState" or "bleDiscoverPeripheral".
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return "RNLovemoPrinter";
    }

    @ReactMethod
    public void getPrinterConnectStatus(Callback successCallback, Callback errorCallback) {
        try {
            // Success receives the boolean whether or not the printer is connected; the error
            // callback only receives an exception message.
            boolean isConnect = PrinterKit.isConnect();
            successCallback.invoke(isConnect);
        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }
    }

    @ReactMethod
    public void printLabel(ReadableMap param, Callback successCallback, Callback errorCallback) {
        // 创建打印任务前，判断打印机是否已经连接成功
        if (!PrinterInfo.isConnect()) {
            // When the printer is disconnected, neither callback is invoked; JavaScript learns of
            // the failure only through the bleConnectState event.
            sendEvent("bleConnectState", "onPrinterDisconnected");
            return;
        }

        if (mPrinterHelper == null) {
            mPrinterHelper = new PrinterHelper();
        }
        // 设置打印状态监听器，监听打印是否出现异常
        mPrinterHelper.setOnPrintingStateChangeListener(
                new OnPrintingStateChangeListener() {
                    // 打印取消
                    @Override
                    public void onCancel() {
                        errorCallback.invoke("onCancel");
                    }

                    // 打印机表示打印完成
                    @Override
                    public void onComplete() {
                        successCallback.invoke("onComplete");
                    }

                    // 打印出错
                    @Override
                    public void onError() {
                        errorCallback.invoke("onError");
                    }
                });

        // 创建打印任务
        Job job =
                PrinterKit.startJob(
                        50f, LABEL_HEIGHT, ScaleUnit.mm, Orientation.Deg0);
        // Assumes the bridge passed a ReadableNativeMap; through toHashMap, JavaScript numbers
        // arrive as Double values.
        HashMap<String, Object> jsParams = ((ReadableNativeMap)param).toHashMap();
        // 创建二维码 params：1左上角X坐标 2左上角Y坐标 3宽度 4高度 5显示的内容 6纠错等级
        String uniqueCode = jsParams.get("uniqueCode") + "";
        QrcodeParam qrcodeParam = new QrcodeParam(
                33f, 2f, 48f, 17f, uniqueCode, com.module.mprinter.element.zxing.ErrorCorrectionLevel.M);
        job.drawQrcode(qrcodeParam);

        // 文本
        // 第1参数左边距
        // 第2参数上边距
        // 第3参数右边距
        // 第4参数下边距
        // 第5参数显示的文本内容
        // 第6参数放大倍数
        String categoryName = jsParams.get("categoryName") + "";
        TextParam categoryTextParam = new TextParam(2f, 4f, 2f, 4f, categoryName, 3f);
        // Only the category line gets this style value and has automatic line wrapping turned off;
        // every other text keeps the TextParam defaults.
        categoryTextParam.textStyle = 4096;
        categoryTextParam.isAutoLinefeed = false;
        categoryTextParam.textSize = 3f;
        job.drawText(categoryTextParam);

        String typeName = jsParams.get("typeName") + "";
        TextParam typeTextParam = new TextParam(2f, 8f, 2f, 8f, typeName, 3f);
        job.drawText(typeTextParam);

        // 规格
        String spec = jsParams.get("spec") + "";
        // Each row draws a label at x = 2 and its value at x = 14, and rows move down 4 mm at a
        // time from y = 12 to y = 28.
        TextParam specTextParam = new TextParam(2f, 12f, 2f, 12f, "规格", 3f);
        job.drawText(specTextParam);
        specTextParam = new TextParam(14f, 12f, 14f, 12f, spec, 3f);
        job.drawText(specTextParam);
        // 纯度
        String purity = jsParams.get("purity") + "";
        TextParam purityTextParam = new TextParam(2, 16f, 2f, 16f, "纯度", 3f);
        job.drawText(purityTextParam);
        purityTextParam = new TextParam(14f, 16f, 14f, 16f, purity, 3f);
        job.drawText(purityTextParam);
        // 房间
        String roomName = jsParams.get("roomName") + "";
        TextParam roomTextParam = new TextParam(2f, 20f, 2f, 20f, "房间", 3f);
        job.drawText(roomTextParam);
        roomTextParam = new TextParam(14f, 20f, 14f, 20f, roomName, 3f);
        job.drawText(roomTextParam);
        // CAS NO
        String casNo = jsParams.get("casNo") + "";
        TextParam casNoTextParam = new TextParam(2f, 24f, 2f, 24f, "CAS NO", 3f);
        job.drawText(casNoTextParam);
        casNoTextParam = new TextParam(14f, 24f, 14f, 24f, casNo, 3f);
        job.drawText(casNoTextParam);
        // ID
        String goodsId = jsParams.get("goodsId").toString();
        // A numeric id arrives as a Double, so 1024 prints as "1024.0"; removing the trailing ".0"
        // leaves "1024".
        if (!goodsId.isEmpty() && goodsId.endsWith(".0")) {
            goodsId = goodsId.substring(0, goodsId.length() - 2);
        }
        TextParam goodsIdTextParam = new TextParam(2f, 28f, 2f, 28f, "ID", 3f);
        job.drawText(goodsIdTextParam);
        goodsIdTextParam = new TextParam(14f, 28f, 14f, 28f, goodsId, 3f);
        job.drawText(goodsIdTextParam);

        int printNumber = 1;
        // Prints a single copy; the outcome arrives later through the listener set above.
        mPrinterHelper.print(job, printNumber);
    }

    // 弹出申请权限提示弹框
    private void showDialog() {
        // Throws NullPointerException if no activity is attached.
        Context context = Objects.requireNonNull(getCurrentActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("系统提示");
        builder.setMessage("不给权限将无法运行");
        // Confirming asks for the permission again with the same listener, so each new denial
        // brings this dialog back.
        builder.setPositiveButton(
                "确定",
                (dialog,which) ->
                        getPermissionAwareActivity().requestPermissions(
                                new String[] {ACCESS_FINE_LOCATION},
                                LOCATION_PERMISSION,
                                locationPermissionListener));
        builder.setNegativeButton(
                "取消",
                (dialog, i) -> {
                    // Cancelling closes the current activity instead of continuing without the
                    // permission.
                    getReactApplicationContext().getCurrentActivity().finish();
                    return;
                });
        builder.show();
        return;
    }

    private PermissionListener locationPermissionListener =
            new PermissionListener() {
                @Override
                public boolean onRequestPermissionsResult(
                        int requestCode, String[] permissions, int[] grantResults) {
                    // Results for other request codes are left unhandled by returning false.
                    if (requestCode == LOCATION_PERMISSION) {
                        // 如果请求被取消，则结果数组为空。
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // 权限已授予
                            startScan();
                        }
                        else {
                            // An empty grantResults, meaning the request was cancelled, counts as
                            // a denial and shows the dialog.
                            showDialog();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            };

    @ReactMethod
    public void startScanBle() {
        // Below API 23 the permission is granted at install time, so scanning starts right away.
        if (Build.VERSION.SDK_INT >= 23) {
            // 判断权限，低于API 23是不需要这步检查的
            if (reactContext.checkSelfPermission(ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
                getPermissionAwareActivity().requestPermissions(
                            new String[] {ACCESS_FINE_LOCATION},
                            LOCATION_PERMISSION,
                            locationPermissionListener);
            } else {
                // 权限都打开好了，开始干事吧
                startScan();
            }
        } else {
            // 权限都打开好了，开始干事吧
            startScan();
        }
    }

    /**
     * 开取搜索蓝牙设备
     */
    public void startScan() {
        // On a device without Bluetooth the method returns with no event, so JavaScript just sees
        // no devices found.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // enable() is called without asking the user, and the scan is started right after it.
            bluetoothAdapter.enable();
        }

        PrinterKit.scan(
                        new Bluetooth.PrinterDiscoveryListener() {
                            @Override
                            public void onStart() {
                                Bluetooth.PrinterDiscoveryListener.super.onStart();
                            }

                            @Override
                            public void onFound(Device device) {
                                // Each discovered printer is sent to JavaScript separately with
                                // its mac, name and rssi; nothing collects or de-duplicates the
                                // devices.
                                Log.i("csdn", "device====" + device.getMac());
                                WritableMap map = Arguments.createMap();
                                map.putString("mac", device.getMac());
                                map.putString("name", device.getName());
                                map.putInt("rssi", device.getRssi());
                                sendEvent("bleDiscoverPeripheral", map);
                            }

                            @Override
                            public void onFinished() {
                                Bluetooth.PrinterDiscoveryListener.super.onFinished();
                            }
                        });
    }

    /**
     * 停止打印
     */
    @ReactMethod
    public void stopPrint() {
        // Cancels through the SDK; any cancel outcome from a running printLabel job goes to that
        // call's onCancel.
        PrinterKit.cancelPrint();
    }

    // 断开蓝牙连接
    @ReactMethod
    public void disConnectBle() {
        PrinterKit.disconnect();
    }

    /**
     * 连接蓝牙打印机
     */
    @ReactMethod
    public void connectBle(String mac, String name) {
        // 停止搜索
        PrinterKit.stopScan();
        // 监听蓝牙连接状态
        PrinterKit.subscribePrinterConnectStateListener(mConnectStateListener);
        // 连接蓝牙设备
        PrinterKit.connect(name, mac);
    }

    /**
     * 获取纸张状态
     */
    @ReactMethod
    public void getPaperStatus(Callback successCallback, Callback errorCallback) {
        // The checks run in order — cover, then paper, then connection — and only the first
        // failure is reported; success is reported only when all three pass.
        try {
            if (PrinterInfo.isCoverOpen()) {
                errorCallback.invoke("打印机盖已打开");
                return;
            }
            if (!PrinterInfo.isHasPaper()) {
                errorCallback.invoke("打印机缺少耗材");
                return;
            }
            if (PrinterKit.isConnect()) {
                successCallback.invoke(true);
            } else {
                errorCallback.invoke("打印机已断开");
            }
        } catch (Exception err) {
            errorCallback.invoke(err.getMessage());
        }
    }

    /**
     * Each SDK connection state is passed to JavaScript as a bleConnectState event with the same
     * name; the isActiveDisconnected flag is not passed on.
     */
    public final Bluetooth.BluetoothConnectStateListener mConnectStateListener = new Bluetooth.BluetoothConnectStateListener() {
        @Override
        public void onBluetoothConnected(String mac, String name) {
            sendEvent("bleConnectState","onBluetoothConnected");
        }

        @Override
        public void onBluetoothConnecting() {
            sendEvent("bleConnectState","onBluetoothConnecting");
        }

        @Override
        public void onBluetoothConnectionFailed() {
            sendEvent("bleConnectState","onBluetoothConnectionFailed");
        }

        @Override
        public void onBluetoothDisconnected(boolean isActiveDisconnected) {
            sendEvent("bleConnectState","onBluetoothDisconnected");
        }
    };

    /**
     * Not exposed to JavaScript; it removes the listener that connectBle subscribed.
     */
    public void removePrinterConnectStateListener() {
        PrinterKit.unSubscribePrinterConnectStateListener(mConnectStateListener);
    }
}
