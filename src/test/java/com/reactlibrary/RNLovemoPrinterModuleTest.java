/*
 * Drives the React Native printer module through AppStart: call invokes a JS method by name with
 * given arguments, play runs it with default ones, and printed looks for a line in the output of
 * events and callbacks. Tests cover scanning with and without location permission, the permission
 * dialog and its buttons, failed connects, paper status as the printer reports cover and paper
 * changes, printing while disconnected, stopping a print, and the download fallback. A fresh app
 * is launched before each test, and links are dropped after it.
 */
package com.reactlibrary;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.printer.core.transport.bluetooth.ClassicBluetooth;

import com.belvoza.start.AppStart;

import org.junit.Before;
import com.module.mprinter.ConnectedPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class RNLovemoPrinterModuleTest {

    @After
    public void closeLinks() {
        // The link is dropped even when the test fails, so the SDK's static state starts clean for
        // the next test.
        ConnectedPrinter.closeLinks();
    }
    /**
     * Set anew before every test by launch.
     */
    private AppStart js;

    @Before
    public void launch() throws Exception {
        js = new AppStart();
        js.launch();
    }

    private void connect() throws Exception {
        // Location is granted first so the connect does not stop at the permission request.
        shadowOf(js.app).grantPermissions(ACCESS_FINE_LOCATION);
        js.play("connectBle");
        assertTrue(js.printed("event bleConnectState onBluetoothConnected"));
    }

    private void paperStatus(String expected) throws Exception {
        // The output is cleared so that printed can only match the answer to this query.
        js.out.clear();
        js.play("getPaperStatus");
        assertTrue(js.out.toString(), js.printed(expected));
    }

    @Test
    public void scanReportsOnlySupportedPrinters() throws Exception {
        shadowOf(js.app).grantPermissions(ACCESS_FINE_LOCATION);
        // A second device with a name that is not a printer's, writing to the same output
        // directory.
        StandInPrinter other = new StandInPrinter("DC:0D:30:00:00:09", "HeadsetX", js.printer.outputDir);
        // a scan started again before discovery ends reports each printer once
        js.call("startScanBle");
        js.play("startScanBle");
        other.announce(js.app, (short) -70);
        assertTrue(js.printed("event bleDiscoverPeripheral {rssi=-52.0, name=M110-2F3A"));
        assertFalse(js.printed("event bleDiscoverPeripheral {rssi=-70.0"));
        // Exactly one discovery event shows that the repeated scan does not report the printer
        // twice and that the headset is skipped.
        assertEquals(1, js.out.stream().filter(l -> l.startsWith("event bleDiscoverPeripheral")).count());
    }

    @Test
    public void refusedLocationShowsTheDialogWhoseButtonsAskAgainOrClose() throws Exception {
        js.call("startScanBle");
        // Without the permission the module asks for it with this request code and does not start
        // discovery.
        assertEquals(222888666, shadowOf(js.activity).getLastRequestedPermission().requestCode);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // A refusal opens the dialog, whose title, message, icon and cancel button are checked
        // below.
        js.activity.onRequestPermissionsResult(222888666, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("不给权限将无法运行", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        assertEquals("取消", ((Button) dialog.findViewById(android.R.id.button2)).getText().toString());

        // The positive button asks again: a new request object with the same code replaces the
        // first one.
        Object firstRequest = shadowOf(js.activity).getLastRequestedPermission();
        ((Button) dialog.findViewById(android.R.id.button1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(firstRequest, shadowOf(js.activity).getLastRequestedPermission());
        assertEquals(222888666, shadowOf(js.activity).getLastRequestedPermission().requestCode);

        js.activity.onRequestPermissionsResult(222888666, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((Button) ShadowDialog.getLatestDialog().findViewById(android.R.id.button2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js.activity.isFinishing());
    }

    @Test
    public void grantedLocationStartsDiscovery() throws Exception {
        js.call("startScanBle");
        shadowOf(js.app).grantPermissions(ACCESS_FINE_LOCATION);
        js.activity.onRequestPermissionsResult(222888666, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission in answer to the request starts discovery.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void connectFailsForAnUnsupportedNameABrokenLinkOrNoSerial() throws Exception {
        js.call("connectBle", js.printer.mac, "HeadsetX");
        // An unsupported device name fails at once with the failed event.
        assertTrue(js.printed("event bleConnectState onBluetoothConnectionFailed"));

        js.out.clear();
        // With a socket to the printer opened and closed first, the connect that follows also
        // fails.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(js.printer.mac)
                .createRfcommSocketToServiceRecord(ClassicBluetooth.SERIAL_PORT_UUID).close();
        js.play("connectBle");
        assertTrue(js.printed("event bleConnectState onBluetoothConnectionFailed"));
    }

    @Test
    public void connectFailsWhenThePrinterNeverAnswersTheSerial() throws Exception {
        js.printer.answerSerial = false;
        js.call("connectBle", js.printer.mac, js.printer.name);
        Thread.sleep(2500);
        // With no serial answer there is no failure after 2.5 s, but one must arrive within the
        // next 2 s, and no connected event ever comes.
        assertFalse(js.printed("event bleConnectState onBluetoothConnectionFailed"));
        assertTrue(js.waitFor(() -> js.printed("event bleConnectState onBluetoothConnectionFailed"), 2000));
        assertFalse(js.printed("event bleConnectState onBluetoothConnected"));
    }

    @Test
    public void statusFollowsWhatThePrinterReports() throws Exception {
        connect();
        // Each later check waits for PrinterInfo to take in the report, so the status answers from
        // the new state.
        paperStatus("callback success [true]");
        js.printer.reportCover(true);
        js.waitFor(() -> com.module.mprinter.PrinterInfo.isCoverOpen(), 2000);
        // An open cover gives an error callback, taking priority over the paper check.
        paperStatus("callback error [打印机盖已打开]");
        js.printer.reportCover(false);
        js.printer.reportPaper(true);
        js.waitFor(() -> !com.module.mprinter.PrinterInfo.isHasPaper() && !com.module.mprinter.PrinterInfo.isCoverOpen(), 2000);
        // With the cover closed and the paper out, the answer turns to the missing-consumable
        // error.
        paperStatus("callback error [打印机缺少耗材]");
        js.printer.reportPaper(false);
        js.waitFor(() -> com.module.mprinter.PrinterInfo.isHasPaper(), 2000);
        js.play("disConnectBle");
        assertTrue(js.printed("event bleConnectState onBluetoothDisconnected"));
        // Once disconnected, the status answers with the disconnected error, and the connect
        // status answers false.
        paperStatus("callback error [打印机已断开]");
        js.play("getPrinterConnectStatus");
        assertTrue(js.printed("callback success [false]"));
    }

    @Test
    public void printLabelWhileDisconnectedOnlyTellsJs() throws Exception {
        js.play("printLabel");
        assertTrue(js.printed("event bleConnectState onPrinterDisconnected"));
        // While disconnected, printLabel only sends the disconnected event: no callback fires and
        // nothing is printed.
        assertFalse(js.printed("callback"));
        assertTrue(js.printer.printed.isEmpty());
    }

    @Test
    public void stopPrintCancelsTheLabel() throws Exception {
        connect();
        js.out.clear();
        // Holding the printer keeps the label from completing, so stopPrint arrives while it is
        // still pending.
        js.printer.hold = true;
        js.call("printLabel", js.label(), js.callback("success"), js.callback("error"));
        js.call("stopPrint");
        assertTrue(js.printed("callback error [onCancel]"));
        js.printer.hold = false;
        Thread.sleep(300);
        // Releasing the printer afterwards gives no success callback for the cancelled label.
        assertFalse(js.printed("callback success"));
    }

    @Test
    public void withoutTheDownloadProviderTheBrowserOpensTheUrl() throws Exception {
        js.call("downloading", "https://example.com/u.apk", "u");
        // Without the download provider no service is started; a VIEW intent for the URL is
        // started instead.
        assertNull(shadowOf(js.app).getNextStartedService());
        Intent intent = shadowOf(js.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/u.apk", intent.getDataString());
    }
}
