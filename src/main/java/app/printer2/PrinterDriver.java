/*
 * Abstract Bluetooth printer driver that turns high-level calls into command byte arrays sent
 * through BluetoothKit, with reply callbacks stored on responseHandler. The constructor wires
 * commandProcessor to responseHandler, starts one background loop that takes print jobs from
 * printQueue, and creates the density calculator. Connecting runs in order: the Bluetooth link
 * comes up, ConnectThread sends identification queries and waits for a serial number, and
 * connectDevice records the device in PrinterInfo and tells the caller. Most query methods store
 * their callback on responseHandler before sending, so a later call of the same query replaces it,
 * while battery and power-off queries queue callbacks instead. printBitmap only enqueues; printJob
 * later rotates, encodes, pads and sends each copy.
 */
package app.printer2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.printer.BasePrinter;
import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;
import app.printer.density.DensityCalculator;
import app.printer.density.DensityPolicy;
import app.printer.density.PowerOffTimeHelper;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.bean.PrinterDevice;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.PrintMode;
import com.module.mprinter.printer.device.callback.CommandProcessor;
import com.module.mprinter.printer.listener.callback.OnBatteryCallback;
import com.module.mprinter.printer.listener.callback.OnBluetoothTypeCallback;
import com.module.mprinter.printer.listener.callback.OnConsumableInfoCallback;
import com.module.mprinter.printer.listener.callback.OnFirmwareVersionCallback;
import com.module.mprinter.printer.listener.callback.OnMacCallback;
import com.module.mprinter.printer.listener.callback.OnPaperTypeCallback;
import com.module.mprinter.printer.listener.callback.OnPaperWidthCallback;
import com.module.mprinter.printer.listener.callback.OnPowerOffCallback;
import com.module.mprinter.printer.listener.callback.OnSerialNumberCallback;
import com.module.mprinter.printer.listener.callback.OnUpdateListener;
import com.module.mprinter.printer.listener.state.OnConsumableRemainStateListener;
import com.module.mprinter.printer.listener.state.OnCoverStateChangeListener;
import com.module.mprinter.printer.listener.state.OnCutterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnHighTempStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPaperStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrinterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;
import com.module.mprinter.printer.support.update.FirmwareUpdater;
import com.module.mprinter.printer.support.update.IFirmwareUpdate;
import com.module.mprinter.util.BitmapUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class PrinterDriver extends BasePrinter {

    /**
     * Built in the constructor with responseHandler as its response callback; connectWithMac hands
     * its process method to BluetoothKit as the handler for incoming bytes.
     */
    public CommandProcessor commandProcessor;

    /**
     * Unbounded queue between printBitmap as producer and the single PrintLoopThread as consumer,
     * so jobs print one at a time in the order they were offered.
     */
    public final BlockingQueue<PrintJob> printQueue;
    /**
     * The density setters cast this to DensityCalculator, so any value assigned here must be one;
     * when it is null those setters do nothing.
     */
    public DensityPolicy densityPolicy;
    /**
     * The caller's listener, stored only once the Bluetooth link is up; connectDevice reports
     * success to it and ConnectThread clears it when its wait ends.
     */
    public Bluetooth.BluetoothConnectStateListener connectStateListener;
    public PowerOffTimeHelper powerOffHelper = new PowerOffTimeHelper();
    /**
     * Degrees set by setPrintOrientation; printJob rotates each bitmap by this amount whenever it
     * is not 0.
     */
    public int rotation;
    public final Session session = new Session();


    public PrinterDriver() {
        commandProcessor = new ResponseParser();
        commandProcessor.setResponseCallback(responseHandler);
        // The queue must exist before the loop thread starts, because that thread begins taking
        // from it at once.
        printQueue = new LinkedBlockingQueue<>();
        // One consumer thread per driver; its loop has no exit, so it runs for as long as the
        // process does.
        new PrintLoopThread().start();
        densityPolicy = new DensityCalculator(this);
    }

    @Override
    public void connectWithMac(String mac, Bluetooth.BluetoothConnectStateListener listener) {
        // BluetoothKit reports link events to this wrapper, which forwards most of them to the
        // caller's listener, and passes incoming bytes to commandProcessor::process.
        BluetoothKit.connect(mac, new Bluetooth.BluetoothConnectStateListener() {
            @Override
            public void onBluetoothConnected(String name, String mac) {
                // Stored here rather than called, so the caller hears onBluetoothConnected only
                // later from connectDevice, after a serial number is known.
                connectStateListener = listener;
                PrinterInfo.resetConnectedData();
                if (PrinterKit.getNameConvertor() != null) {
                    // An optional name converter from PrinterKit may rename the device; the
                    // converted name is the one ConnectThread and connectDevice use.
                    name = PrinterKit.getNameConvertor().convert(name, mac);
                }
                // Identification runs on its own thread because it sleeps for up to three seconds.
                new ConnectThread(name, mac).start();
            }

            @Override
            public void onBluetoothConnecting() {
                if (listener != null) listener.onBluetoothConnecting();
            }

            @Override
            public void onBluetoothConnectionFailed() {
                PrinterInfo.resetConnectedData();
                if (listener != null) listener.onBluetoothConnectionFailed();
            }

            @Override
            public void onBluetoothDisconnected(boolean cancelRetry) {
                PrinterInfo.disconnected();
                if (listener != null) listener.onBluetoothDisconnected(cancelRetry);
                if (responseHandler != null) responseHandler.onError();
            }
        }, commandProcessor::process);
    }

    /**
     * Sends the identification queries on a new link and waits up to three seconds for a serial
     * number; either onSerialReceived or the timeout path calls connectDevice, and connectDevice's
     * isConnect check keeps a second call from connecting twice.
     */
    public class ConnectThread extends Thread {
        public final String deviceName;
        public final String deviceAddress;

        public ConnectThread(String deviceName, String deviceAddress) {
            this.deviceName = deviceName;
            this.deviceAddress = deviceAddress;
        }

        @Override
        public void run() {
            try {
                // getBluetoothType sends the same QUERY_BLUETOOTH_TYPE command. Clearing its
                // callback first keeps the reply to the next line from reaching an earlier caller.
                responseHandler.bluetoothTypeCallback = null;
                BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_BLUETOOTH_TYPE});
                // The cover and firmware queries pass null, which replaces any callback an earlier
                // caller set for those queries.
                getCoverState(null);
                getFirmwareVersion(null);
                // The serial reply calls onSerialReceived, which interrupts this thread to cut the
                // wait short.
                getSerial(this::onSerialReceived);
                // If a serial arrives, the interrupt makes this sleep throw and run returns at
                // once, leaving the connection to onSerialReceived.
                Thread.sleep(3000);
            } catch (InterruptedException ignore) {
                return;
            }

            // Timeout path: uses whatever serial PrinterInfo holds after three seconds, and an
            // empty one counts as a failed connection.
            final String sn = PrinterInfo.getSn();
            if (!sn.isEmpty()) {
                connectDevice(PrinterDriver.this, sn, deviceName, deviceAddress);
            } else { // 获取SN失败
                if (connectStateListener != null) connectStateListener.onBluetoothConnectionFailed();
            }
            // Cleared so that a later connectDevice call passes and notifies a null listener
            // instead of this caller's.
            connectStateListener = null;
        }

        /**
         * Runs on whichever thread delivers the serial reply; an empty serial is ignored and the
         * timeout path decides the outcome.
         */
        private void onSerialReceived(String serial) {
            if (!serial.isEmpty()) {
                // Interrupting before connecting makes the sleeping ConnectThread stop waiting, so
                // it does not also run its timeout path.
                interrupt();
                connectDevice(PrinterDriver.this, serial, deviceName, deviceAddress);
            }
        }
    }

    /**
     * Returns without effect for an empty serial or when PrinterInfo already reports a connection,
     * which keeps the serial callback and the timeout path from both connecting; otherwise it
     * records the static device info, stores the serial, calls connect and then reports success.
     */
    public static void connectDevice(PrinterDriver printer, String sn, String deviceName, String deviceAddress) {
        if (sn.isEmpty() || PrinterInfo.isConnect()) return;
        // 设备信息 - PrinterDevice
        PrinterInfo.connected(
                deviceName,
                deviceAddress,
                new PrinterDevice.StaticInfo(
                        printer.isFwUpdateEnable(),
                        printer.getDpi(),
                        printer.getMaxPrintWidth(),
                        DpiKit.getMaxDotForSeries(printer.getSeries()),
                        printer.getSeries(),
                        printer.getType(),
                        printer.getOrderType(),
                        PrintMode.UNKNOWN,
                        printer.getUseablePaperType(),
                        printer.getPaperDirection()
                )
        );

        PrinterInfo.setSn(sn);
        printer.connect(deviceName, sn, printer.connectStateListener);

        if (printer.connectStateListener != null)
            printer.connectStateListener.onBluetoothConnected(deviceName, deviceAddress);
    }

    @Override
    public void cancelUpdate() {
        // firmwareUpdate is only set by update, so before any update there is nothing to cancel.
        if (responseHandler.firmwareUpdate != null) {
            responseHandler.firmwareUpdate.cancelUpdate();
        }
    }

    @Override
    public void cancelPrint() {
        // Only while printing: clears BluetoothKit's pending sends, then the jobs PrintLoopThread
        // has not yet taken; a job it has already taken is no longer in the queue and the clear
        // does not reach it.
        if (PrinterInfo.isPrinting()) {
            // 清除队列里面准备打印的数据
            BluetoothKit.clean();
            if (!printQueue.isEmpty()) {
                printQueue.clear();
            }
            if (PrinterInfo.isPrinting()) {
                PrinterInfo.setIsPrinting(false);
            }
        }
        // responseHandler.onCancel runs whether or not printing was active.
        responseHandler.onCancel();
    }

    @Override
    public void setPrintingStateListener(OnPrintingStateChangeListener listener) {
        responseHandler.printingStateListener = listener;
    }

    @Override
    public void setPrinterStateListener(OnPrinterStateChangeListener listener) {
        responseHandler.printerStateListener = listener;
    }

    // ---------- 状态方法 ----------

    @Override
    public int getDpi() {
        // At 203, getScale gives 1.0 and getThreshold gives 127.
        return DpiKit.DPI_203;
    }

    // ---------- 配置方法 ----------

    @Override
    public void setDefaultPrintDensity(int density) {
        if (densityPolicy == null) return;
        // Clamps to the range 0 to 15 before adjusting; for example 20 becomes 15, which
        // adjustDensity turns into 5 for a series and model not in its lists.
        if (density < 0) {
            density = 0;
        } else if (density > 15) {
            density = 15;
        }
        int d = ((DensityCalculator) densityPolicy).adjustDensity(density);
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_DEFAULT_PRINT_DENSITY, {(byte) d}});
    }

    @Override
    public void setPrintDensity(int density) {
        if (densityPolicy == null) return;
        // Unlike setDefaultPrintDensity the input is not clamped, and the byte cast keeps only the
        // low 8 bits of the adjusted value.
        int d = ((DensityCalculator) densityPolicy).adjustDensity(density);
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINT_DENSITY, {(byte) d}});
    }

    @Override
    public void setDefaultRate(int rate) {
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_DEFAULT_RATE, {(byte) rate}});
    }

    @Override
    public void setPrintRepeat(int rate) {
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_SPEED_FINE, {(byte) rate}});
    }

    @Override
    public void setRate(int negativeRate) {
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_SPEED_FINE, {(byte) negativeRate}});
    }

    @Override
    public void setPrinterOrder(int printerOrder) {
        // Starts at 1, so any printerOrder other than 2, 8 or 16 sends 1, the same as inputs 1 and
        // 4.
        byte[] data = new byte[]{1};
        switch (printerOrder) {
            case 1:
                data = new byte[]{1};
                break;
            case 2:
                data = new byte[]{0};
                break;
            case 4:
                data = new byte[]{1};
                break;
            case 8:
                data = new byte[]{34};
                break;
            case 16:
                data = new byte[]{3};
                break;
        }
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_PRINTER_ORDER, data});
    }

    @Override
    public void setPrintOrientation(int rotation) {
        // Only stored; it is read when printJob runs, so it also applies to jobs already waiting
        // in the queue.
        this.rotation = rotation;
    }

    @Override
    public void setDefaultPaperType(int paperType) {
        byte[] bytes = BitmapEncoder.getPaperTypeCommand(paperType);
        // getPaperTypeCommand may return null, and then nothing is sent.
        if (bytes != null) {
            BluetoothKit.send(new byte[][]{PrinterCommands.CMD_BASE, bytes});
        }
    }

    @Override
    public void setPaperType(int paperType) {
        byte[] bytes = BitmapEncoder.getPaperTypeCommand(paperType);
        if (bytes != null) {
            // Differs from setDefaultPaperType only in the prefix sent before the paper bytes:
            // CMD_PREFIX instead of CMD_BASE.
            BluetoothKit.send(new byte[][]{PrinterCommands.CMD_PREFIX, bytes});
        }
    }

    @Override
    public void setPowerOffTime(int minutes) {
        // The rule depends on the series PrinterInfo holds for the connection, not on this
        // driver's getSeries.
        final String series = PrinterInfo.getSeries();
        int time = 5;
        if (TextUtils.isEmpty(series)) {
            Log.i(PowerOffTimeHelper.class.getSimpleName(), "没有拿到系列名啊！！！");
            time = -1;
        } else if (series.startsWith("M") || series.startsWith("E")) {
            // 按固定档位换算
            switch (minutes) {
                // M and E series take a level from 0 to 8; for example 30 minutes sends 3 and 1440
                // sends 8, while 10 matches no level and is rejected.
                case 0:
                    time = 0;
                    break;
                case 5:
                    time = 1;
                    break;
                case 15:
                    time = 2;
                    break;
                case 30:
                    time = 3;
                    break;
                case 60:
                    time = 4;
                    break;
                case 120:
                    time = 5;
                    break;
                case 240:
                    time = 6;
                    break;
                case 480:
                    time = 7;
                    break;
                case 1440:
                    time = 8;
                    break;
                default:
                    time = -1;
                    break;
            }
        } else if (series.startsWith("D") || series.startsWith("P") || series.startsWith("Q")) {
            // 以 5 分钟为单位
            if (minutes == 0) {
                time = 0;
            } else if (minutes > 0) {
                // Integer division, so 12 minutes sends 2 and 3 minutes sends 0, the same as input
                // 0; from 1280 minutes on the level passes 255 and the byte cast wraps it.
                time = minutes / 5;
            } else {
                time = -1;
            }
        } else {
            time = -1;
        }
        // -1 marks every rejected input: no series, a series with another first letter, an
        // unlisted M or E value, or a negative D, P or Q value; nothing is sent then.
        if (time == -1) { // 时间不符合规则
            Log.i(getClass().getSimpleName(),
                    "自动关机时间不符合规则，输入值为：" + minutes + ",具体有效值参考文档说明规则！！！");
            return;
        }
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_POWER_OFF_TIME, {(byte) time}});
    }

    @Override
    public void setLeftMargin(int margin) {
        BluetoothKit.send(new byte[][]{PrinterCommands.SET_LEFT_MARGIN, {(byte) margin}});
    }

    @Override
    public float getScale() {
        // Scale is relative to 203 dpi, so a subclass whose getDpi returns 300 gets about 1.48.
        return getDpi() / 203f;
    }

    // ---------- 查询方法 ----------

    @Override
    public void getPaperWidth(OnPaperWidthCallback callback) {
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_WIDTH});
    }

    @Override
    public void getPaperType(OnPaperTypeCallback callback) {
        // Only the latest caller's callback is kept; an earlier one waiting for a reply is
        // replaced.
        responseHandler.paperTypeCallback = callback;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_TYPE});
    }

    @Override
    public void getPowerOffTime(OnPowerOffCallback callback) {
        if (callback != null) {
            // Callbacks accumulate while a query is outstanding. powerOffPending is cleared when
            // the reply arrives, so until then calls only add callbacks.
            responseHandler.powerOffCallbacks.add(callback);
        }
        // 查询未返回前不重复发送
        if (!responseHandler.powerOffPending) {
            responseHandler.powerOffPending = true;
            BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_POWER_OFF_TIME});
        }
    }

    @Override
    public void getFirmwareVersion(OnFirmwareVersionCallback callback) {
        // A null callback, as ConnectThread passes, still sends the query and replaces any earlier
        // callback.
        responseHandler.firmwareVersionCallback = callback;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_FIRMWARE_VERSION});
    }

    @Override
    public void getDeviceMac(OnMacCallback callback) {
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_MAC});
    }

    @Override
    public void getSerial(OnSerialNumberCallback callback) {
        // The latest caller's callback wins; ConnectThread relies on this to receive the serial in
        // onSerialReceived.
        responseHandler.serialNumberCallback = callback;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_SERIAL});
    }

    @Override
    public void getBluetoothType(OnBluetoothTypeCallback callback) {
        responseHandler.bluetoothTypeCallback = callback;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_BLUETOOTH_TYPE});
    }

    @Override
    public void getBattery(OnBatteryCallback callback) {
        if (callback != null) {
            // Same accumulation and in-flight rule as getPowerOffTime, using batteryPending.
            responseHandler.batteryCallbacks.add(callback);
        }
        // 查询未返回前不重复发送
        if (!responseHandler.batteryPending) {
            responseHandler.batteryPending = true;
            BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_BATTERY});
        }
    }

    @Override
    public void getPaperState(OnPaperStateChangeListener listener) {
        // The state queries from here on share one pattern: the listener is stored on
        // responseHandler, replacing any earlier one, and then the query is sent.
        responseHandler.paperStateListener = listener;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_STATE});
    }

    @Override
    public void getCoverState(OnCoverStateChangeListener listener) {
        responseHandler.coverStateListener = listener;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_COVER_STATE});
    }

    @Override
    public void getRFIDConsumableRemainAmountStatus(OnConsumableRemainStateListener listener) {
        responseHandler.consumableRemainListener = listener;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_CONSUMABLE_REMAIN});
    }

    @Override
    public void getHighTempState(OnHighTempStateChangeListener listener) {
        responseHandler.highTempListener = listener;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_HIGH_TEMP_STATE});
    }

    @Override
    public void getCutterState(OnCutterStateChangeListener listener) {
        responseHandler.cutterStateListener = listener;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_CUTTER_STATE});
    }

    @Override
    public void getRFIDLabelInformation(OnConsumableInfoCallback callback) {
        responseHandler.consumableInfoCallback = callback;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_CONSUMABLE_INFO});
    }

    // ---------- 打印方法 ----------

    @Override
    public void flush() {
        BluetoothKit.send(new byte[][]{PrinterCommands.LINE_FEED});
    }

    @Override
    public void printBitmap(Bitmap bitmap, int copies) {
        // Printing is marked before queueing, so cancelPrint, which checks isPrinting, can clear
        // this job even before PrintLoopThread takes it.
        PrinterInfo.setIsPrinting(true);
        PrintJob job = new PrintJob(bitmap, copies);
        // offer on an unbounded LinkedBlockingQueue always succeeds, and the job holds the bitmap
        // by reference.
        printQueue.offer(job);
    }

    /**
     * The last reply a driver keeps for its connection; cleared when it connects.
     */
    public static class Session {
        public byte[] response;
    }

    /**
     * A bitmap with its copy count; printJob may replace the bitmap with a rotated one.
     */
    public static class PrintJob {
        public Bitmap bitmap;
        public int copies;

        public PrintJob(Bitmap bitmap, int copies) {
            this.bitmap = bitmap;
            this.copies = copies;
            System.currentTimeMillis();
        }

    }

    /**
     * Takes jobs one at a time and prints each on this thread; an interrupt is only logged and the
     * loop goes on, so the thread does not end.
     */
    public class PrintLoopThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    PrintJob job = printQueue.take();
                    printJob(job);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on PrintLoopThread and reads rotation and getMaxPrintWidth at print time rather than
     * when the job was queued.
     */
    public void printJob(PrintJob printJob) {
        if (rotation != 0) {
            printJob.bitmap = BitmapUtil.rotateBitmap(printJob.bitmap, rotation);
        }

        byte[] buf = BitmapEncoder.encodeBitmapFixed(printJob.bitmap, getThreshold());

        // Rows narrower than getMaxPrintWidth() bytes are rebuilt to exactly getMaxPrintWidth()
        // bytes each: zero padding on the left, then width/8 bytes of encoded data. The 4-byte
        // header is kept, with its first two bytes rewritten to the new row width. This assumes the
        // encoded rows are packed at width/8 bytes. For example, width 384 gives 48 bytes; with
        // getMaxPrintWidth() of 72, each row gets 24 zero bytes, and the buffer is 72 * height + 4.
        if ((printJob.bitmap.getWidth() / 8) < getMaxPrintWidth()) {
            byte[] bsample = buf;
            buf = new byte[getMaxPrintWidth() * printJob.bitmap.getHeight() + 4];
            // The row width is written as one byte with a zero high byte, so this holds only while
            // getMaxPrintWidth() is at most 255.
            buf[0] = (byte) getMaxPrintWidth();
            buf[1] = 0x00;
            // Bytes 2 and 3 are copied unchanged from the encoder's header.
            buf[2] = bsample[2];
            buf[3] = bsample[3];
            // 每行左侧补零，使行宽与打印头宽度一致
            byte[] bytes = new byte[getMaxPrintWidth() - printJob.bitmap.getWidth() / 8];
            // index walks the padded output and j the packed input, and both start past the 4-byte
            // header.
            int index = 4;
            int j = 4;
            for (int line = 0; line < printJob.bitmap.getHeight(); line++) {
                System.arraycopy(bytes, 0, buf, index, bytes.length);
                System.arraycopy(
                        bsample, j, buf, index + bytes.length, printJob.bitmap.getWidth() / 8);
                index += getMaxPrintWidth();
                j += printJob.bitmap.getWidth() / 8;
            }
        }

        // Each copy is sent as its own INIT_PRINTER, RASTER_IMAGE and image block, so a copies
        // value of 0 or less sends nothing.
        for (int i = 0; i < printJob.copies; i++) {
            BluetoothKit.send(new byte[][]{PrinterCommands.INIT_PRINTER, PrinterCommands.RASTER_IMAGE, buf});
        }
    }

    @Override
    public void update(String filePath, OnUpdateListener listener) {
        // 升级中再点击升级，直接return
        if (responseHandler.firmwareUpdate != null && responseHandler.firmwareUpdate.updating()) return;
        // A new updater is made for each update, so cancelUpdate acts on the most recent one.
        responseHandler.firmwareUpdate = new FirmwareUpdater();
        // 直接升级
        responseHandler.firmwareUpdate.update(filePath, listener);
    }


    /**
     * Always true here; connectDevice passes it into the device's static info.
     */
    public boolean isFwUpdateEnable() {
        return true;
    }

    public int getThreshold() {
        // A dpi of 180 gives a threshold of 200; every other dpi gives 127.
        return getDpi() == DpiKit.DPI_180 ? 200 : 127;
    }

}
