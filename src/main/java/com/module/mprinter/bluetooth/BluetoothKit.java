/*
 * Static Bluetooth front end for a printer. init stores the Context, registers a receiver for
 * adapter on/off and ACL disconnects, and limits discovery reports to the IMAGING class. init must
 * run before scan, connect or detach, because all three use that Context. scan registers a
 * temporary discovery receiver and starts discovery. connect opens a link and, once it reports
 * connected, starts a CommunicationThread that takes PrintTasks from the shared queue filled by
 * send and writes them to the link. The disconnect paths empty that queue and stop the thread.
 */
package com.module.mprinter.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.printer.codec.BitmapEncoder;
import app.printer.task.PrintTask;
import app.printer.core.transport.bluetooth.ClassicBluetooth;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class BluetoothKit {
    /**
     * Holds the names returned by getBTMajorDeviceClass; a discovered device reaches the listener
     * only if its name is in this list. Each init call adds another "IMAGING" entry, which does
     * not change the result of contains.
     */
    private static final List<String> reportedDeviceClasses = new ArrayList<>();
    public static Bluetooth.BluetoothStateListener mBluetoothStateListener;
    private static Bluetooth mBluetooth;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static CommunicationThread mCommunicationThread;
    /**
     * This unbounded queue is shared by send, which adds to it, and the CommunicationThread, which
     * takes from it. It is emptied on connect, on disconnect and when the thread is released.
     */
    private static final BlockingQueue<PrintTask> mTasks = new LinkedBlockingQueue<>();
    /**
     * Only handleConnected sets this to true. disConnect and disConnected set it back to false,
     * and the sender loop stops once it is false.
     */
    private static boolean mIsConnect = false;
    /**
     * True while this class is setting up or tearing down a link on purpose. The wrapper listener
     * passes this value to the caller, not the link's own flag, and when it is true the wrapper
     * empties the queue.
     */
    private static boolean mIsActiveBreak = false;
    private static BroadcastReceiver mBluetoothStateReceiver;
    private static BroadcastReceiver mBtDiscoveryReceiver;

    private static void bluetoothStateChange(Intent intent) {
        // If the extra is missing the value is ERROR, which matches neither branch, so nothing
        // happens.
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (BluetoothAdapter.STATE_OFF == state) {
            // 主动关闭
            PrinterKit.disconnect();
            if (BluetoothKit.mBluetoothStateListener != null) {
                mBluetoothStateListener.onCloseBluetooth();
            }
        }

        if (BluetoothAdapter.STATE_ON == state) {
            if (BluetoothKit.mBluetoothStateListener != null) {
                mBluetoothStateListener.onOpenBluetooth();
            }
        }
    }

    /**
     * 取消扫描
     */
    public static void cancelScan() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /**
     * 清理任务缓冲
     */
    public static void clean() {
        mTasks.clear();
    }

    public static void connect(String macAddress, final Bluetooth.BluetoothConnectStateListener connectListener, final Bluetooth.DataReceivedListener dataReceivedListener) {
        // A live connection is torn down first, so the old sender thread and queue are not left
        // serving the new link.
        if (mIsConnect) {
            BluetoothKit.disConnect();
        }
        // A drop that happens before onBluetoothConnected is reported as active, and it empties
        // the queue. handleConnected resets this to false.
        mIsActiveBreak = true;
        mBluetooth = new ClassicBluetooth(mContext);
        connectListener.onBluetoothConnecting();

        mBluetooth.setDataReceivedListener(dataReceivedListener);
        // This wrapper updates the kit's static state first and only then forwards each event to
        // the caller's listener.
        mBluetooth.connect(macAddress, new Bluetooth.BluetoothConnectStateListener() {

            @Override
            public void onBluetoothConnecting() {
                ConnectStateNotifier.notifyConnecting(this);
            }

            @Override
            public void onBluetoothConnectionFailed() {
                connectListener.onBluetoothConnectionFailed();
            }

            @Override
            public void onBluetoothConnected(String printerName, String address) {
                // handleConnected runs before the caller hears about the connection, so the sender
                // thread is already running and mIsConnect is true by the time the caller sends.
                BluetoothKit.handleConnected();
                connectListener.onBluetoothConnected(printerName, address);
            }

            @Override
            public void onBluetoothDisconnected(boolean isActive) {
                // disConnected runs first: it drops the link reference and wakes the sender thread
                // so it can leave its loop.
                BluetoothKit.disConnected();
                connectListener.onBluetoothDisconnected(mIsActiveBreak);

                if (mIsActiveBreak) {
                    mTasks.clear();
                }

                // Reset so that a later drop is reported as passive unless disConnect or connect
                // sets the flag again.
                mIsActiveBreak = false;
            }
        });
    }

    public static void detach() {
        if (null != mBluetoothStateReceiver) {
            // The field is cleared after unregistering, so a second detach skips that step and
            // only releases the thread.
            mContext.unregisterReceiver(mBluetoothStateReceiver);
            mBluetoothStateReceiver = null;
        }
        releaseSendDataThreadResource();
    }

    /**
     * 打印机断开
     */
    public static void deviceDisConnect() {
    }

    public static void disConnect() {
        // The steps run in this order. The queue is emptied and the flag marked active, so the
        // wrapper's onBluetoothDisconnected reports true. Then the link is asked to disconnect and
        // the sender thread is stopped.
        mTasks.clear();
        mIsActiveBreak = true;
        if (null != mBluetooth) {
            mBluetooth.disconnect();
        }

        releaseSendDataThreadResource();

        // These fields are reset here even if the link never delivers its disconnect callback.
        BluetoothKit.mBluetooth = null;
        mIsConnect = false;
    }

    private static void disConnected() {
        mBluetooth = null;
        mIsConnect = false;
        try {
            mTasks.clear();
            // 放入空任务以唤醒等待中的发送线程
            mTasks.put(new PrintTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设备类别
    @SuppressWarnings("SpellCheckingInspection")
    private static String getBTMajorDeviceClass(int major) {
        // Turns a major device class constant into the name checked against reportedDeviceClasses.
        // Any value not listed becomes "unknown!", which matches no entry unless someone adds it.
        switch (major) {
            // 电脑
            case BluetoothClass.Device.Major.COMPUTER:
                return "COMPUTER";
            // 手机
            case BluetoothClass.Device.Major.PHONE:
                return "PHONE";
            // 网络
            case BluetoothClass.Device.Major.NETWORKING:
                return "NETWORKING";
            // 音视频设备
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "AUDIO_VIDEO";
            // 外围设备
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "PERIPHERAL";
            // 打印机
            case BluetoothClass.Device.Major.IMAGING:
                return "IMAGING";
            // 健康
            case BluetoothClass.Device.Major.HEALTH:
                return "HEALTH";
            // 玩具
            case BluetoothClass.Device.Major.TOY:
                return "TOY";
            // 可穿戴
            case BluetoothClass.Device.Major.WEARABLE:
                return "WEARABLE";
            case BluetoothClass.Device.Major.MISC:
                return "MISC";
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                return "UNCATEGORIZED";
            default:
                return "unknown!";
        }
    }

    public static BluetoothDevice getDevice(String address) {
        // getRemoteDevice throws IllegalArgumentException when the address is not a valid MAC
        // address.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    private static void handleConnected() {
        mIsConnect = true;
        mIsActiveBreak = false;

        // Each connection gets a new thread. running is set before start, and start sets it again.
        mCommunicationThread = new CommunicationThread();
        mCommunicationThread.running = true;
        mCommunicationThread.start();


        // This clear runs after the thread starts, so tasks queued before the connection completed
        // are dropped; only tasks sent after this point get written.
        mTasks.clear();
    }

    public static void init(Context context) {
        // This Context is used to register and unregister receivers and to build the
        // ClassicBluetooth link.
        BluetoothKit.mContext = context;
        registerBluetoothState();
        // 根据实际应用这里可以扩展上报设备类型
        reportedDeviceClasses.add("IMAGING");
    }

    public static boolean isBluetoothEnable() {
        // The null check lets this return false on a device that has no Bluetooth adapter.
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * 判断蓝牙是否正在扫描
     *
     * @return true 正在扫描
     */
    public static boolean isDiscovering() {
        return BluetoothAdapter.getDefaultAdapter().isDiscovering();
    }

    private static void registerBluetoothState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mBluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        BluetoothKit.deviceDisConnect();
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        BluetoothKit.bluetoothStateChange(intent);
                        break;
                    default:
                        break;
                }
            }
        };
        mContext.registerReceiver(mBluetoothStateReceiver, intentFilter);
    }

    private static void registerBroadcast(final Bluetooth.PrinterDiscoveryListener listener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // On start, calls onStart. On finish, calls onFinished and then unregisters this receiver,
        // so each scan's receiver is removed once discovery ends.
        mBtDiscoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        listener.onStart();
                        break;

                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        listener.onFinished();
                        unregisterBroadcast();
                        break;

                    case BluetoothDevice.ACTION_FOUND:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            // Only devices whose major class name is in reportedDeviceClasses
                            // reach the listener, which by default means IMAGING.
                            String deviceType = getBTMajorDeviceClass(device.getBluetoothClass().getMajorDeviceClass());
                            if (null != listener && reportedDeviceClasses.contains(deviceType)) {
                                // Bundle.getShort returns 0 when the RSSI extra is absent. For
                                // example, a found device with the IMAGING class is passed on as
                                // Device(address, name, rssi).
                                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                                Device foundDevice = new Device(device.getAddress(), device.getName(), rssi);
                                listener.onFound(foundDevice);
                            }
                        }

                }
            }
        };
        mContext.registerReceiver(mBtDiscoveryReceiver, intentFilter);
    }

    /**
     * 清除发送数据队列的线程
     */
    private static void releaseSendDataThreadResource() {
        if (null != mCommunicationThread) {
            // Clearing running and interrupting the thread makes a blocked take() throw
            // InterruptedException. The loop then sees running is false and exits.
            mCommunicationThread.running = false;
            mCommunicationThread.interrupt();
            mCommunicationThread = null;
        }
        mTasks.clear();
    }

    public static void scan(Bluetooth.PrinterDiscoveryListener listener) {
        // A receiver left by an earlier scan that never finished is replaced, not kept beside it.
        unregisterBroadcast();
        registerBroadcast(listener);
        // When Bluetooth is off, the discovery receiver is still registered but discovery is not
        // started.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
        }
    }

    public static void send(int count, byte[]... data) {
        // All parts are joined into one task, so they are written together and in order; count is
        // the number of copies.
        byte[] bytes = BitmapEncoder.concat(data);
        // offer always succeeds on this unbounded queue. Tasks queued while no link is up are
        // discarded by the clear in handleConnected or disConnect.
        mTasks.offer(new PrintTask(bytes, count));
    }

    public static void send(byte[]... data) {
        // One copy.
        send(1, data);
    }

    public static void setBluetoothStateListener(Bluetooth.BluetoothStateListener bluetoothStateListener) {
        BluetoothKit.mBluetoothStateListener = bluetoothStateListener;
    }

    public static void stopScan() {
        cancelScan();
    }

    private static void unregisterBroadcast() {
        // Before init, mContext is null and nothing is unregistered.
        if (null != mContext) {
            if (null != mBtDiscoveryReceiver) {
                mContext.unregisterReceiver(mBtDiscoveryReceiver);
                mBtDiscoveryReceiver = null;
            }
        }
    }

    public static class CommunicationThread extends Thread {
        /**
         * Shared counter for thread names: the first thread is "CommunicationThread-1", the next
         * "CommunicationThread-2", and so on.
         */
        public static final AtomicInteger threadIndex = new AtomicInteger(1);

        public volatile boolean running = false;

        @Override
        public void run() {
            // take blocks until a task arrives. The empty task put by disConnected is skipped
            // because mBluetooth is already null, and then the loop ends because mIsConnect is
            // false.
            while (running && mIsConnect) {
                try {
                    PrintTask task = mTasks.take();
                    if (task != null && mBluetooth != null) {
                        // With count 3 there are up to three writes, and a copy is skipped
                        // whenever PrinterInfo.isPrinting() is false. A count of 1, 0 or less goes
                        // to the else branch and writes once, with no check.
                        if (task.count > 1) {
                            for (int i = 0; i < task.count; i++) {
                                if (PrinterInfo.isPrinting()) {
                                    mBluetooth.write(task.data, false);
                                }
                            }
                        } else {
                            mBluetooth.write(task.data, false);
                        }
                    }
                } catch (InterruptedException e) {
                    // The loop checks its flags again after an interrupt. After
                    // releaseSendDataThreadResource, running is false, so the thread exits.
                    e.printStackTrace();
                }
            }
            running = false;
        }

        @Override
        public synchronized void start() {
            super.start();
            setName("CommunicationThread-" + threadIndex.getAndIncrement());
            running = true;
        }
    }
}
