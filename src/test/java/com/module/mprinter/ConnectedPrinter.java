package com.module.mprinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.belvoza.start.AppStart;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.device.callback.OnPrinterResponseCallback;
import com.module.mprinter.printer.listener.state.OnPrinterStateChangeListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.printer.StandInPrinter;

/**
 * The app launched and PrinterKit connected to the stand-in printer as the given model; every
 * listener call made on {@link #recorder} is kept in {@link #events} as "name[args]".
 */
public class ConnectedPrinter {
    public final AppStart js = new AppStart();
    public final StandInPrinter printer;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public interface Recorder extends OnPrinterResponseCallback, OnPrinterStateChangeListener {
    }

    public final Recorder recorder = (Recorder) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{Recorder.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? 0 : "recorder";
                }
                events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                return null;
            });

    public ConnectedPrinter(String model) throws Exception {
        js.launch();
        printer = js.printer;
        PrinterKit.setOnPrinterStateChangeListener(recorder);
        PrinterKit.connect(model, printer.mac);
        assertTrue(js.waitFor(PrinterInfo::isConnect, 5000));
        js.awaitFirstReports();
        Thread.sleep(100);
        events.clear();
        printer.log.clear();
    }

    /**
     * Drops any link a test left, while its socket is still open: Robolectric closes the socket
     * after the test, and the SDK's static state would hear that drop during the next test. A
     * discovery left running ends as the system ends it, so its receiver goes with this test's app.
     */
    public static void closeLinks() {
        PrinterKit.disconnect();
        BluetoothKit.disConnect();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the event and takes it off the list, so a later call waits for a new one; then
     * lets the SDK finish that dispatch (its callback lists are not made for other threads).
     */
    public void await(String event) throws InterruptedException {
        assertTrue(event + " in " + events + ", sent " + printer.log, js.waitFor(() -> events.remove(event), 3000));
        Thread.sleep(50);
    }

    /** Waits until the printer got each line, in that order, taking them off its log. */
    public void sent(String... lines) throws InterruptedException {
        for (String line : lines) {
            assertTrue(line + " in " + printer.log, js.waitFor(() -> printer.log.remove(line), 3000));
        }
    }
}
