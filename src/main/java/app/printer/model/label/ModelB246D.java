/*
 * Drives the B246D label printer over Bluetooth with text commands framed as "SSS<command>" plus
 * CRLF. PrintWorker takes jobs from jobQueue, and printJob turns each into a
 * SIZE/DIRECTION/CLS/BITMAP/PRINT block carrying LZO-compressed 1-bit image data. ResponseParser
 * reads printer replies and reports paper, cover, temperature, printing, serial and version events
 * to the response callback. It also stores a 15-field settings reply in configValues. The paper,
 * density and rate setters edit that array, and once a reply has arrived printJob writes it back
 * with a CW line before each image.
 */
package app.printer.model.label;

import android.graphics.Bitmap;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.printer.device.callback.CommandProcessor;
import com.module.mprinter.printer.device.callback.OnPrinterResponseCallback;
import com.module.mprinter.printer.listener.callback.OnBatteryCallback;
import com.module.mprinter.printer.listener.callback.OnFirmwareVersionCallback;
import com.module.mprinter.printer.listener.callback.OnPowerOffCallback;
import com.module.mprinter.printer.listener.callback.OnSerialNumberCallback;
import com.module.mprinter.printer.listener.state.OnCoverStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPaperStateChangeListener;
import com.module.mprinter.util.XBitmapUtil;

import app.printer.codec.BitmapEncoder;
import app.printer2.PrinterDriver;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ModelB246D extends PrinterDriver {

    /**
     * Started in the constructor, the worker never leaves its loop, so jobs are printed one at a
     * time in queue order.
     */
    public final PrintWorker worker;
    public final BlockingQueue<PrintJob> jobQueue;
    /**
     * Set by ResponseParser once a 15-field settings line arrives. Until then printJob sends no CW
     * line, and configValues holds nulls except for slots a setter has filled.
     */
    public boolean configReceived;
    // 打印机回传的 15 项配置，打印前以 CW 命令写回
    public String[] configValues = new String[15];

    public ModelB246D() {
        // The parser must be assigned before setResponseCallback is called on it. The queue is
        // created before the worker starts, so take() never runs on a null queue.
        super.commandProcessor = new ResponseParser();
        commandProcessor.setResponseCallback(responseHandler);
        jobQueue = new LinkedBlockingQueue<>();
        worker = new PrintWorker();
        worker.start();
    }

    @Override
    public boolean isFwUpdateEnable() {
        return false;
    }

    @Override
    public String getSeries() {
        return "B246D";
    }

    @Override
    public int getPaperDirection() {
        return DirectionType.HOR_CENTER;
    }

    @Override
    public void getPowerOffTime(OnPowerOffCallback powerOffCallback) {
    }

    @Override
    public void getBattery(OnBatteryCallback batteryCallback) {

    }

    @Override
    public void getFirmwareVersion(OnFirmwareVersionCallback firmwareVersionCallback) {
        // The callback is stored on responseHandler, the object the parser reports to, before
        // GETVERSION is sent; the reply comes back later as an "SSSGETVERSION:<value>" line.
        responseHandler.firmwareVersionCallback = firmwareVersionCallback;
        BluetoothKit.send(
                new byte[][]{
                        command("GETVERSION")
                }
        );
    }

    @Override
    public void getSerial(OnSerialNumberCallback serialNumberCallback) {
        // Follows the same pattern as getFirmwareVersion and is answered by an "SSSGETSN:<value>"
        // line.
        responseHandler.serialNumberCallback = serialNumberCallback;
        BluetoothKit.send(new byte[][]{command("GETSN")});
    }

    @Override
    public int getImageResourceId() {
        return 108;
    }

    @Override
    public int getMaxPrintWidth() {
        // 864 dots at 8 per mm, the 108 mm that createBitmap uses
        return 108;
    }

    @Override
    public void getPaperState(OnPaperStateChangeListener paperStateChangeListener) {
        // A reply of "SSSGETPAPER:YES" means paper is present; any other value is reported as no
        // paper and also raised as an error.
        responseHandler.paperStateListener = paperStateChangeListener;
        BluetoothKit.send(
                new byte[][]{
                        command("GETPAPER")
                }
        );
    }

    @Override
    public void getCoverState(OnCoverStateChangeListener coverStateChangeListener) {

    }


    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener result) {
        // CR is sent first. The paper listener left by any earlier getPaperState is then cleared
        // before GETPAPER goes out.
        BluetoothKit.send(
                new byte[][]{
                        command("CR")
                }
        );
        responseHandler.paperStateListener = null;
        BluetoothKit.send(
                new byte[][]{
                        command("GETPAPER")
                }
        );
    }

    @Override
    public String getType() {
        return "B246D";
    }

    @Override
    public void setDefaultPaperType(int paperType) {
        super.setDefaultPaperType(paperType);
    }

    @Override
    public void setPaperType(int type) {
        // Maps the paper type to slot 0 (black label 1, continuous 2, others 0) and to slot 13 (0
        // for continuous, 1 otherwise), so BLACK_LABEL gives "1" and "1". These slots are only
        // sent when configReceived is true, and a later settings reply replaces the whole array.
        int first = 0;
        switch (type) {
            case PaperType.BLACK_LABEL:
                first = 1;
                break;
            case PaperType.CONTINUOUS:
                first = 2;
                break;
            default:
                ;
        }
        configValues[13] = PaperType.CONTINUOUS == type ? "0" : "1";
        configValues[0] = String.valueOf(first);
    }

    @Override
    public void setPrintDensity(int density) {
        // Slot 2 of the CW line; the value is written as given, with no range check.
        configValues[2] = String.valueOf(density);
    }

    @Override
    public void setRate(int rate) {
        // Slot 1 of the CW line, written as given.
        configValues[1] = String.valueOf(rate);
    }

    @Override
    public Bitmap createBitmap(int width, int height) {
        // Bitmaps taller than 108 mm in dots get the full 108 mm width whatever width was asked
        // for, and both sides are scaled by getScale. The height test uses the unscaled value.
        if (height > DpiKit.mm2dot(108)) {
            return Bitmap.createBitmap((int) (DpiKit.mm2dot(108) * getScale()), (int) (height * getScale()), Bitmap.Config.ARGB_8888);
        } else {
            return super.createBitmap(width, height);
        }
    }

    @Override
    public void printJob(PrintJob job) {
        if (!PrinterInfo.isPrinting()) {
            return;
        }
        // configReceived becomes true only when a full 15-value reply has replaced configValues,
        // so the CW line never carries unset slots. The line reads "CW v0,v1,...,v14".
        if (configReceived) {
            StringBuilder config = new StringBuilder();
            config.append("CW ");
            for (int i = 0; i < configValues.length; i++) {
                config.append(configValues[i]);
                if (i != configValues.length - 1) {
                    config.append(",");
                }
            }
            BluetoothKit.send(new byte[][]{
                    command(config.toString())
            });
        }

        Bitmap bitmap = job.bitmap;

        // SIZE gives the label in millimetres at 8 dots per mm, truncated; an 800 x 400 bitmap
        // gives "SIZE 100 mm,50 mm".
        StringBuilder builder = new StringBuilder()
                .append("SIZE " + bitmap.getWidth() / 8 + " mm," + bitmap.getHeight() / 8 + " mm\r\n")
                .append("DIRECTION 0,0\r\n")
                .append("CLS\r\n");

        XBitmapUtil.nThreshold(bitmap);

        int rowWidth = bitmap.getWidth();
        int rowHeight = bitmap.getHeight();
        // Each row becomes widthBytes bytes, and pixels past the last full byte are dropped, so an
        // 803-pixel row packs 800 pixels into 100 bytes.
        int widthBytes = rowWidth / 8;
        int widthPixels = widthBytes * 8;
        byte[] airBmpByte = new byte[widthBytes * rowHeight];

        int i = 0;
        int index = 0;
        byte temp = 0;

        for (int y = 0; y < rowHeight; y++) {
            for (int x = 0; x < widthPixels; x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel whose red channel is above 127 becomes a 1 bit. Each bit is added at the
                // low end and then shifted, so the first pixel of a group ends in the top bit;
                // pixels 1,0,0,0,0,0,0,1 give 0x81.
                if (BitmapEncoder.splitRgb(pixel)[0] > 127) {
                    temp++;
                }
                if (++i == 8) {
                    airBmpByte[index] = temp;
                    index++;
                    i = 0;
                    temp = 0;
                } else {
                    temp <<= 1;
                }
            }
        }

        // The whole packed image is compressed in one piece, and its compressed length goes into
        // the BITMAP line to match the raw bytes placed right after that line's last comma.
        byte[] compressedData = XBitmapUtil.minilzoEnCode(airBmpByte);
        StringBuilder bitmapCommandBuilder = builder.append("BITMAP 4,0," + bitmap.getWidth() / 8 + "," + bitmap.getHeight() + ",3," + compressedData.length + ",");

        // Copies are handled by the PRINT command, so the image data is sent only once whatever
        // the copy count.
        String printLine = "\r\nPRINT 1," + job.copies + "\r\n";

        byte[] bitmapCommand = bitmapCommandBuilder.toString().getBytes();
        byte[] printCommand = printLine.getBytes();
        byte[] command = BitmapEncoder.concat(bitmapCommand, compressedData, printCommand);

        BluetoothKit.send(new byte[][]{command});
    }

    public final byte[] command(String string) {
        // Frames a command: command("GETSN") gives the bytes of "SSSGETSN" plus CRLF. Replies are
        // parsed by the same SSS prefix.
        return ("SSS" + string + "\r\n").getBytes();
    }

    public class PrintWorker extends Thread {

        @Override
        public void run() {
            super.run();
            // An interrupt is printed and the loop carries on, so the thread keeps waiting for
            // jobs.
            while (true) {
                try {
                    PrintJob job = jobQueue.take();
                    printJob(job);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ResponseParser implements CommandProcessor {

        public OnPrinterResponseCallback responseCallback;

        @Override
        public void process(byte[] buffer, String deviceName) {
            // Each reply buffer is decoded as UTF-8 and split on CRLF. A line that throws
            // ArrayIndexOutOfBoundsException is skipped, and the following lines are still
            // handled.
            String print = new String(buffer, StandardCharsets.UTF_8);
            String[] content = print.split("\r\n");
            for (String text : content) {
                try {
                    handleLine(text);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        public final void handleLine(String text) {
            // Lines without the SSS prefix are ignored. "SSS<op>:<value>" lines carry status
            // replies with the value trimmed, so "SSSGETTEMP: ALARM" gives op GETTEMP and value
            // ALARM.
            if (text.startsWith("SSS")) {
                if (text.contains(":")) {
                    final String operate = text.substring(text.indexOf("SSS") + 3, text.indexOf(":"));
                    final String value = text.substring(text.indexOf(":") + 1).trim();
                    switch (operate) {
                        case "GETPAPER": {
                            boolean paperState = "YES".equals(value);
                            if (responseCallback != null) {
                                responseCallback.onPaperStateChanged(paperState);
                            }
                            if (!paperState) {
                                if (responseCallback != null) {
                                    responseCallback.onError();
                                }
                            }
                            break;
                        }
                        // An open cover is reported, then raised as an error, and
                        // BluetoothKit.clean() is called; the error and the clean happen only when
                        // a callback is set.
                        case "GETCAP":
                            boolean state = "OPEN".equals(value);
                            if (responseCallback != null) {
                                responseCallback.onCoverStateChanged(state);
                            }
                            if (state && responseCallback != null) {
                                responseCallback.onError();
                                BluetoothKit.clean();
                            }
                            break;
                        case "GETTEMP": {
                            boolean alarm = "ALARM".equals(value);
                            if (responseCallback != null) {
                                responseCallback.onHighTempStateChanged(alarm);
                            }
                            break;
                        }
                        // Only DONE is reported; PAUSE, DOING and any other value are ignored.
                        case "GETPRINTING": {
                            switch (value) {
                                case "DONE":
                                    if (responseCallback != null) {
                                        responseCallback.onComplete();
                                    }
                                    break;
                                case "PAUSE":
                                    break;
                                case "DOING":
                                    break;
                                default:
                            }
                            break;
                        }
                        case "CANCELPRINT":
                            if (responseCallback != null) {
                                BluetoothKit.clean();
                                responseCallback.onCancel();
                            }
                            break;
                        case "GETSN": {
                            if (responseCallback != null) {
                                responseCallback.onSerialNumber(value);
                            }
                            break;
                        }
                        case "GETVERSION": {
                            if (responseCallback != null) {
                                responseCallback.onFirmwareVersion(value);
                            }
                            break;
                        }
                        default:
                    }
                } else {
                    // An SSS line with no colon but with a space is a settings list. The text
                    // after the first space is split on commas; with exactly 15 fields it replaces
                    // configValues, and otherwise it is ignored.
                    if (text.indexOf(" ") != -1) {
                        String[] list = text.substring(text.indexOf(" ") + 1).split(",");
                        if (list.length == 15) {
                            configReceived = true;
                            configValues = list;
                        }
                    }
                }
            }
        }

        @Override
        public OnPrinterResponseCallback getResponseCallback() {
            return responseCallback;
        }

        @Override
        public void setResponseCallback(OnPrinterResponseCallback responseCallback) {
            this.responseCallback = responseCallback;
        }
    }

}
