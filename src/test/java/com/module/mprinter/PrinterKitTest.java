/*
 * Exercises PrinterKit's public calls against a connected printer: queries and the callbacks that
 * answer them, settings and the command lines they produce, refusal while nothing is connected,
 * and printing of QR labels, text receipts and bitmaps. Tests wait on recorder events with await
 * and on the printer's log with sent, both of which consume what they match.
 */
package com.module.mprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.belvoza.start.AppStart;
import com.module.mprinter.element.geometry.Orientation;
import com.module.mprinter.element.geometry.ScaleUnit;
import com.module.mprinter.element.job.Job;
import com.module.mprinter.element.param.QrcodeParam;
import com.module.mprinter.element.param.TextParam;
import com.module.mprinter.element.zxing.ErrorCorrectionLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PrinterKitTest {

    @After
    public void closeLinks() {
        ConnectedPrinter.closeLinks();
    }

    @Test
    public void queriesGetThePrintersAnswers() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        PrinterKit.getFirmwareVersion(c.recorder);
        c.await("onFirmwareVersion[1.0.3]");
        PrinterKit.getSerial(c.recorder);
        c.await("onSerialNumber[" + c.printer.serial + "]");
        PrinterKit.getPaperStatus(c.recorder);
        c.await("onPaperStateChanged[true]");
        PrinterKit.getCutterState(c.recorder);
        c.await("onCutterStateChanged[false]");
        PrinterKit.getRFIDConsumableRemainAmountStatus(c.recorder);
        c.await("onPaperRemainCount[200]");
        PrinterKit.getRFIDLabelInformation(c.recorder);
        c.await("onPaperBeltInformationResult[00200]");
        // All six queries reached the printer; sent takes each one off the log.
        c.sent("QUERY firmware", "QUERY serial", "QUERY paper", "QUERY cutter", "QUERY rfid remain", "QUERY rfid info");
    }

    @Test
    public void settingsReachThePrinterAsBytes() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        // Density 8 is sent as is, while a default of 20 goes out as 15.
        PrinterKit.setPrintDensity(8);
        PrinterKit.setDefaultPrintDensity(20);
        PrinterKit.setRate(3);
        PrinterKit.setDefaultRate(200);
        PrinterKit.setPaperType(2);
        PrinterKit.setDefaultPaperType(4);
        // Three paper settings are made, and only the last non-default one leaves a type to read
        // back.
        PrinterKit.setPaperType(3);
        PrinterKit.flush();
        // flush shows up in the log as LF.
        c.sent("SET 31,17,2 8", "SET 27,78,4 15", "SET 31,17,35 3", "SET 27,78,13 200", "PAPER 11",
                "DEFAULT PAPER 38", "LF");
        PrinterKit.getPaperType(c.recorder);
        // getPaperType answers 2, not the 3 that was set last.
        c.await("onPaperType[2]");
        // 64 is the M110's print width in bytes, matching the 64-byte rasters seen in other tests.
        assertEquals(64f, PrinterKit.getMaxPrintWidth(), 0);
        assertEquals(203, PrinterKit.getDpi());
    }

    @Test
    public void withoutAPrinterCallsAreRefusedAndUnknownNamesFail() throws Exception {
        AppStart js = new AppStart();
        js.launch();
        try {
            // With no printer connected the call throws NullPointerException carrying the Chinese
            // message below, before it touches the callback.
            PrinterKit.getBattery(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("还没有连接打印机、或打印机连接已经断开", e.getMessage());
        }
        java.util.List<String> events = new java.util.ArrayList<>();
        com.module.mprinter.bluetooth.Bluetooth.BluetoothConnectStateListener listener =
                new com.module.mprinter.bluetooth.Bluetooth.BluetoothConnectStateListener() {
                    public void onBluetoothConnecting() { events.add("connecting"); }
                    public void onBluetoothConnectionFailed() { events.add("failed"); }
                    public void onBluetoothConnected(String name, String mac) { events.add("connected"); }
                    public void onBluetoothDisconnected(boolean active) { events.add("disconnected"); }
                };
        PrinterKit.subscribePrinterConnectStateListener(listener);
        // a printer made for a link that failed is not used for the next name
        PrinterKit.connect("M110", "no address");
        // Connecting to an address that does not exist reports failed to the subscribed listener.
        assertTrue(js.waitFor(() -> events.contains("failed"), 3000));
        events.clear();
        PrinterKit.connect("Z99-1", js.printer.mac);
        PrinterKit.unSubscribePrinterConnectStateListener(listener);
        // Connecting under the unknown model name Z99-1 adds no event at all.
        assertEquals("[failed]", events.toString());
        // Nothing reaches the printer for the unknown model either.
        assertTrue(js.printer.log.isEmpty());
        assertEquals(1f, PrinterKit.getBitmapScaleSize(), 0);
    }

    @Test
    public void labelsReceiptsAndBitmapsPrint() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M200-1");
        PrinterKit.setOnPrintCompleteListener(c.recorder);
        // A 40 x 20 mm label is 320 x 160 dots; turned by 90 degrees it becomes 160 dots (20
        // bytes) wide and 320 tall.
        Job job = PrinterKit.startJob(40, 20, ScaleUnit.mm, Orientation.Deg90);
        job.drawQrcode(new QrcodeParam(2, 2, 18, 18, "belvoZa", ErrorCorrectionLevel.H));
        job.drawQrcode(new QrcodeParam(20, 2, 36, 18, "", ErrorCorrectionLevel.L));
        PrinterKit.commitJob(job, 1);
        c.await("onComplete");
        // turned by 90 degrees: 160 x 320 dots, the rest of the 72-byte head as a left margin
        c.sent("SET 31,17,36 52", "RASTER 20x320");
        BufferedImage label = ImageIO.read(c.printer.printed.get(0));
        assertEquals(0xff000000, label.getRGB(159 - 20, 20));
        // This dot lies inside the second QR area, which stays white because empty content yields
        // no code.
        assertEquals(0xffffffff, label.getRGB(79, 224));

        TextParam text = new TextParam(0, 0, "一行 one line\nand a second line that is long enough to wrap", 3);
        PrinterKit.commitReceipt(text, 1);
        c.await("onComplete");
        TextParam big = new TextParam(0, 0, "x", 6);
        PrinterKit.commitReceipt(big, 1, 30);
        c.await("onComplete");
        String[] rasters = c.printer.log.stream().filter(l -> l.startsWith("RASTER")).toArray(String[]::new);
        // The receipt is printed 48 bytes wide, and its wrapped lines make it taller than 72 dots.
        assertEquals(48, Integer.parseInt(rasters[0].split("[ x]")[1]));
        assertTrue(rasters[0], Integer.parseInt(rasters[0].split("x")[1]) > 3 * 24);
        // The third argument sets the width to 30 bytes, and the single character stays under 72
        // dots tall.
        assertTrue(rasters[1], rasters[1].startsWith("RASTER 30x") && Integer.parseInt(rasters[1].split("x")[1]) < 3 * 24);

        Bitmap bitmap = PrinterKit.getPrintBitmap(16, 8);
        new Canvas(bitmap).drawColor(Color.BLACK);
        PrinterKit.printBitmap(bitmap, 1);
        c.await("onComplete");
        // 16 dots across fit in 2 bytes, so the black bitmap becomes RASTER 2x8.
        c.sent("RASTER 2x8");
    }
}
