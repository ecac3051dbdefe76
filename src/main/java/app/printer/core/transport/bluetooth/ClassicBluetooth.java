/*
 * Opens a Bluetooth classic RFCOMM link on a new thread for each connect call and reports the
 * outcome to the listener passed in. The same thread then stays in readLoop, handing replies to
 * the data listener until the stream ends or fails. write sends raw bytes on the caller's thread
 * through the socket's output stream. disconnect sets mClosing before it closes the socket, so the
 * reading thread that wakes up does not report a drop. mSocket, mClosing and the two listener
 * fields are shared between the caller's thread and the connection thread.
 */
package app.printer.core.transport.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Bluetooth classic transport: an RFCOMM socket to the printer's serial-port service. Replies are
 * read on a thread of their own and handed to the data listener.
 */
public class ClassicBluetooth extends Bluetooth {

    private static final String TAG = "ClassicBluetooth";

    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket;
    /**
     * volatile because disconnect writes it on the caller's thread while readLoop reads it on the
     * connection thread.
     */
    private volatile boolean mClosing;

    public ClassicBluetooth(Context context) {
    }

    @Override
    public void connect(String mac, BluetoothConnectStateListener listener) {
        setBluetoothConnectionListener(listener);
        listener.onBluetoothConnecting();
        // The device lookup and socket.connect block, so they run off the caller's thread, which
        // is named after the MAC.
        new Thread(() -> {
            BluetoothDevice device;
            try {
                device = BluetoothKit.getDevice(mac);
                mSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                mSocket.connect();
            } catch (IOException | RuntimeException e) {
                // The catch takes unchecked exceptions from the lookup or socket creation as well
                // as an IOException from connect.
                Log.e(TAG, "connect " + mac + " failed", e);
                // Clearing the shared field before the failure callback means no later path can
                // report on this attempt through it.
                mBluetoothConnectionListener = null;
                listener.onBluetoothConnectionFailed();
                return;
            }
            // The name is read once and reused as the source tag for every data callback of this
            // link.
            String name = device.getName();
            listener.onBluetoothConnected(name, device.getAddress());
            // readLoop holds this thread for the whole life of the link.
            readLoop(name);
        }, TAG + "-" + mac).start();
    }

    private void readLoop(String name) {
        // The buffer is reused on every read, so each read is copied to exactly count bytes; a
        // 3-byte reply arrives as a 3-byte array that the listener may keep.
        byte[] buffer = new byte[1024];
        try {
            InputStream in = mSocket.getInputStream();
            int count;
            // read returns -1 at end of stream; a closed socket makes it throw instead, which
            // lands in the catch below.
            while ((count = in.read(buffer)) != -1) {
                // Reading the field once into a local keeps the null check and the call on the
                // same listener, even if another thread clears the field between them.
                DataReceivedListener dataListener = mDataReceivedListener;
                if (dataListener != null) {
                    dataListener.onDataReceived(Arrays.copyOf(buffer, count), name);
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "link closed: " + e.getMessage());
        }
        // The link dropped by itself; a disconnect() of ours reports on its own.
        BluetoothConnectStateListener listener = mBluetoothConnectionListener;
        if (!mClosing && listener != null) {
            // Both listeners are cleared before the callback, so this link reports nothing
            // further.
            mBluetoothConnectionListener = null;
            mDataReceivedListener = null;
            listener.onBluetoothDisconnected(false);
        }
    }

    @Override
    public void write(Object o, boolean isFrequent) {
        try {
            // o must be a byte array. The flush after each write pushes the bytes out at once, and
            // a failed write is logged, not rethrown.
            mSocket.getOutputStream().write((byte[]) o);
            mSocket.getOutputStream().flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    @Override
    public void disconnect() {
        // Set before close, so the reading thread woken by the close already sees it.
        mClosing = true;
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
        super.disconnect();
    }
}
