/*
 * Drives the app end to end under Robolectric. start launches MainActivity, waits until the
 * printer SDK holds the React context, then plays each word of the start.calls property, or of
 * DEFAULT_CALLS, in order. play turns a word into a @ReactMethod call together with whatever user
 * or system reaction it needs, such as granting location, bringing the StandInPrinter into range
 * or finishing a download. It then waits for the matching event or callback. Every step goes
 * through print, which records it in out and writes it to standard output; the waits scan out and
 * printer.log to know when to continue.
 */
package com.belvoza.start;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belvoza.MainActivity;
import com.belvoza.update.DownApkService;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableNativeMap;
import com.module.mprinter.PrinterKit;
import com.module.mprinter.util.LibraryKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.printer.StandInPrinter;

/**
 * The start: Robolectric hosts the app, MainActivity is launched, and this class plays the JS
 * side (it calls the registered modules' @ReactMethods and prints every event and callback) and
 * what the user and the system do. Inputs are system properties; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Played in order, so connectBle follows startScanBle, which puts the printer in range.
     * getPrinterConnectStatus runs once while connected and once after disConnectBle.
     */
    public static final String DEFAULT_CALLS = "startScanBle connectBle getPrinterConnectStatus getPaperStatus "
            + "printLabel stopPrint disConnectBle getPrinterConnectStatus downloading";
    public static final String[] LABEL_FIELDS = {"uniqueCode", "categoryName", "typeName", "spec", "purity",
            "roomName", "casNo", "goodsId"};
    /**
     * Matched by index with LABEL_FIELDS; a label.<field> system property overrides any of them.
     */
    public static final String[] LABEL_DEFAULTS = {"BZ-2026-000123", "乙醇 Ethanol", "分析纯 AR", "500ml", "99.7%",
            "A-203", "64-17-5", "12345"};

    /**
     * A synchronized list, yet printed still locks it while streaming, because the list's own lock
     * does not cover iteration.
     */
    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    public Application app;
    public MainActivity activity;
    public ReactInstanceManager manager;
    public StandInPrinter printer;

    @Test
    public void start() throws Exception {
        launch();
        // The property is trimmed and split on runs of whitespace, so extra spaces make no empty
        // calls.
        for (String call : System.getProperty("start.calls", DEFAULT_CALLS).trim().split("\\s+")) {
            play(call);
        }
    }

    public void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** Launches MainActivity and waits until the printer module has set up its SDK. */
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        // Each event a module emits is printed with its name and data.
        manager.getCurrentReactContext().setJSEventEmitter((name, data) -> print("event " + name + " " + data));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNative")) {
            print("MainActivity: " + item.msg);
        }
        print("modules " + manager.getNativeModules().keySet());
        // If the SDK never picks up this context, the run goes on regardless after 5 seconds.
        waitFor(() -> LibraryKit.getContext() == manager.getCurrentReactContext(), 5000);
        // The SDK's state is static: a link left by an earlier run in this process is dropped.
        PrinterKit.disconnect();
        printer = new StandInPrinter(System.getProperty("printer.mac", "DC:0D:30:2F:3A:01"),
                System.getProperty("printer.name", "M110-2F3A"),
                new File(System.getProperty("printer.out", "target/printed")));
    }

    /** Calls the @ReactMethod of that name on the module that has it. */
    public void call(String method, Object... args) throws Exception {
        // The first module in map order with a public @ReactMethod of that name is used. Overloads
        // are not told apart, so the args must fit that method's parameters or invoke throws.
        for (NativeModule module : manager.getNativeModules().values()) {
            for (Method m : module.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                    print("call " + module.getName() + "." + method + Arrays.toString(args));
                    m.invoke(module, args);
                    return;
                }
            }
        }
        // Failing here stops the run on a misspelled call word instead of skipping it.
        throw new IllegalArgumentException("no @ReactMethod " + method);
    }

    public Callback callback(String name) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                print("callback " + name + " " + Arrays.toString(args));
            }

            @Override
            public String toString() {
                // toString gives the name, so the line printed by call shows success or error
                // instead of an object id.
                return name;
            }
        };
    }

    public ReadableNativeMap label() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < LABEL_FIELDS.length; i++) {
            map.put(LABEL_FIELDS[i], System.getProperty("label." + LABEL_FIELDS[i], LABEL_DEFAULTS[i]));
        }
        // goodsId becomes a Double, the type that JS numbers arrive as; a non-numeric property
        // value throws here.
        map.put("goodsId", Double.valueOf((String) map.get("goodsId")));
        return new ReadableNativeMap(map);
    }

    /** Waits until the condition holds or the time is up, letting the main looper run. */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Returns false on timeout; most callers ignore the result and go on.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling the main looper runs work posted to it, such as main-thread callbacks, which
            // would otherwise wait.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits for the printer's first state reports: cover, then paper, then paper type. */
    public void awaitFirstReports() throws InterruptedException {
        // Either log entry ends the wait, and after 2 seconds it goes on anyway.
        waitFor(() -> printer.log.contains("QUERY paper type") || printer.log.contains("TEXT SSSGETPAPER"), 2000);
    }

    public boolean printed(String prefix) {
        synchronized (out) {
            return out.stream().anyMatch(line -> line.startsWith(prefix));
        }
    }

    public void play(String call) throws Exception {
        // The size before the call lets printLabel tell the lines it adds from those of earlier
        // steps.
        int before = out.size();
        switch (call) {
            case "startScanBle":
                call("startScanBle");
                // Location is granted only when the module asked for a permission and does not
                // hold it yet; the result is then passed to the activity the way the system would
                // pass it.
                if (shadowOf(activity).getLastRequestedPermission() != null
                        && app.checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    print("user grants " + ACCESS_FINE_LOCATION);
                    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
                    activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                            new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
                print("printer " + printer.name + " comes in range");
                printer.announce(app, (short) -52);
                break;
            case "connectBle":
                call("connectBle", printer.mac, printer.name);
                // Either outcome ends the wait, so a failed connection still moves on to the next
                // word.
                waitFor(() -> printed("event bleConnectState onBluetoothConnected")
                        || printed("event bleConnectState onBluetoothConnectionFailed"), 5000);
                awaitFirstReports();
                break;
            case "printLabel":
                call("printLabel", label(), callback("success"), callback("error"));
                // With 10 lines before, the call line makes 11 and the wait needs a 12th, so a
                // callback printed by an earlier step cannot end it on its own.
                if (waitFor(() -> out.size() > before + 1 && printed("callback"), 5000)) {
                    for (File file : printer.printed) {
                        print("printed " + file);
                    }
                }
                break;
            case "disConnectBle":
                call("disConnectBle");
                waitFor(() -> printed("event bleConnectState onBluetoothDisconnected"), 2000);
                break;
            case "getPrinterConnectStatus":
            case "getPaperStatus":
                // Both callbacks are passed; whichever the module invokes shows up as callback
                // success or callback error.
                call(call, callback("success"), callback("error"));
                break;
            case "downloading":
                download();
                break;
            default:
                // Any other word, stopPrint for example, is called with no arguments.
                call(call);
        }
    }

    private void download() throws Exception {
        // Unless start.noDownloadProvider is true, a package with the downloads provider's name is
        // installed, so code that checks for it finds it.
        if (!Boolean.getBoolean("start.noDownloadProvider")) {
            PackageInfo provider = new PackageInfo();
            provider.packageName = "com.android.providers.downloads";
            shadowOf(app.getPackageManager()).installPackage(provider);
        }
        call("downloading", System.getProperty("update.url", "https://example.com/belvoza.apk"),
                System.getProperty("update.title", "belvoZa update"));
        // null when the module started no service; only a started activity is then looked for.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            print("service started " + service.getComponent().getShortClassName());
            // Robolectric does not run a started service by itself, so it is built here with the
            // intent and started once.
            Robolectric.buildService(DownApkService.class, service).create().startCommand(0, 1);
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // The shadow numbers requests from 0, so the newest one is taken as count minus 1.
            long id = downloads.getRequestCount() - 1;
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            print("download enqueued " + request.getTitle() + " " + request.getUri() + " -> " + request.getDestination());
            // Marking the request successful and broadcasting completion with its id plays the
            // system finishing the download.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Idling delivers the broadcast to the service's receiver before the started activity
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The view intent, if one was started, is printed with its action, data and MIME type.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            print("activity started " + started.getAction() + " " + started.getData() + " " + started.getType());
        }
    }
}
