/*
 * Launches the whole app through AppStart, plays each call named in AppStart.DEFAULT_CALLS in
 * turn, and checks that the output holds every expected line, covering launch, permission, scan,
 * connect, print, disconnect and the update download. It then reads the first image the printer
 * received and probes pixels of the label to show that the QR code and the text were drawn.
 */
package com.belvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvoza.start.AppStart;

import com.module.mprinter.ConnectedPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void closeLinks() {
        ConnectedPrinter.closeLinks();
    }

    @Test
    public void startLaunchesTheAppAndPlaysEveryCall() throws Exception {
        AppStart start = new AppStart();
        start.launch();
        // DEFAULT_CALLS is one space-separated string, and its calls are played in the order
        // given.
        for (String call : AppStart.DEFAULT_CALLS.split(" ")) {
            start.play(call);
        }
        String[] expected = {
                "MainActivity: Running \"belvoZa\"",
                "modules [RNLovemoPrinter, DownloadApkModule]",
                "user grants android.permission.ACCESS_FINE_LOCATION",
                "event bleDiscoverPeripheral {rssi=-52.0, name=M110-2F3A, mac=DC:0D:30:2F:3A:01}",
                "event bleConnectState onBluetoothConnected",
                "callback success [true]",
                "callback success [onComplete]",
                "printed ",
                "event bleConnectState onBluetoothDisconnected",
                "callback success [false]",
                "service started .update.DownApkService",
                "download enqueued belvoZa update https://example.com/belvoza.apk",
                "activity started android.intent.action.VIEW content://downloads/all_downloads/0 application/vnd.android.package-archive",
        };
        for (String line : expected) {
            // The check only needs each line to appear somewhere in the output; on failure the
            // message shows the whole output.
            assertTrue(line + " in " + start.out, start.printed(line));
        }
        // 50 x 30 mm at 8 dots a mm, padded on the left to the M110's 64 bytes (112 dots)
        assertTrue(start.printer.log.contains("RASTER 64x240"));
        BufferedImage label = ImageIO.read(start.printer.printed.get(0));
        // the QR code's finder pattern at (33 mm, 2 mm), the 规格 row's text left of 14 mm
        assertEquals(0xff000000, label.getRGB(112 + 264 + 4, 16 + 4));
        assertEquals(0xffffffff, label.getRGB(112 + 264 - 4, 16 + 4));
        int black = 0;
        // The box runs from 2 mm to 14 mm across and covers the 24 dots above y = 96, which is 12
        // mm.
        for (int x = 112 + 16; x < 112 + 112; x++) {
            for (int y = 96 - 24; y < 96; y++) {
                black += label.getRGB(x, y) == 0xff000000 ? 1 : 0;
            }
        }
        // More than 50 black dots in that box show that the row's text was printed.
        assertTrue("text dots " + black, black > 50);
    }
}
