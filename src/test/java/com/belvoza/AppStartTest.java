package com.belvoza;

import static org.junit.Assert.assertTrue;

import com.belvoza.start.AppStart;

import com.module.mprinter.ConnectedPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
            assertTrue(line + " in " + start.out, start.printed(line));
        }
        assertTrue(start.printer.printed.get(0).length() > 0);
        assertTrue(start.printer.log.contains("RASTER 64x240"));
    }
}
