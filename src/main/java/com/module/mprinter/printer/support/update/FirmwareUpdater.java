/*
 * Runs one firmware update at a time on a thread of its own. update unpacks the package beside it
 * and checks its type against PrinterInfo.getType, then sends the firmware in 1024-byte pieces.
 * After each piece the sending thread blocks on mCrcReplies, which crcCheck fills from the thread
 * that receives the printer's replies. cancelUpdate stops the loop before the next piece and
 * suppresses the result callback. The listener gets a single result code once sending ends.
 */
package com.module.mprinter.printer.support.update;

import android.util.Log;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.UpdateResultCode;
import com.module.mprinter.printer.listener.callback.OnUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.printer.codec.BitmapEncoder;
import app.printer.codec.PrinterCommands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Sends a firmware package piece by piece. The package is a zip holding update.json
 * ({"type": model, "firmware": file name}) and the firmware file. The printer answers every piece
 * with the CRC32 of what it received, and the next piece goes only after a matching CRC.
 */
public class FirmwareUpdater implements IFirmwareUpdate {

    private static final String TAG = "FirmwareUpdater";
    public static final String UPDATE_JSON = "update.json";
    public static final int PIECE_SIZE = 1024;
    public static final long CRC_TIMEOUT_MS = 3000;

    private final BlockingQueue<byte[]> mCrcReplies = new LinkedBlockingQueue<>();
    private volatile boolean mUpdating;
    private volatile boolean mCancelled;

    @Override
    public boolean updating() {
        return mUpdating;
    }

    @Override
    public void update(String path, OnUpdateListener listener) {
        update(new File(path), listener);
    }

    @Override
    public void update(File file, OnUpdateListener listener) {
        // A call made while an update is running returns without calling its listener.
        if (mUpdating) return;
        mUpdating = true;
        // Reset on each run, so a cancel from an earlier update does not stop this one.
        mCancelled = false;
        new Thread(() -> {
            int result = send(file);
            mUpdating = false;
            // A cancelled run reports nothing, even though send has returned a code.
            if (!mCancelled && listener != null) {
                listener.onUpdateResult(result);
            }
        }, TAG).start();
    }

    private int send(File file) {
        byte[] firmware;
        try {
            // The package is unzipped into a sibling folder named after it: fw.zip gives
            // fw.zip_unzip.
            File dir = new File(file.getPath() + "_unzip");
            BitmapEncoder.unzip(file, dir.getPath());
            JSONObject json = new JSONObject(new String(
                    Files.readAllBytes(new File(dir, UPDATE_JSON).toPath()), StandardCharsets.UTF_8));
            // A package for another model fails with MODEL_ERROR before anything is sent. So does
            // any package whose type differs from the default printer's when no printer is
            // connected.
            if (!json.getString("type").equals(PrinterInfo.getType())) {
                return UpdateResultCode.MODEL_ERROR;
            }
            firmware = Files.readAllBytes(new File(dir, json.getString("firmware")).toPath());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "unreadable package " + file, e);
            return UpdateResultCode.DATA_ERROR;
        }
        // Stale replies from an earlier run are dropped, so the first piece is not checked against
        // one of them.
        mCrcReplies.clear();
        for (int offset = 0; offset < firmware.length && !mCancelled; offset += PIECE_SIZE) {
            // The last piece may be shorter: 2500 bytes go as 1024, 1024 and 452.
            byte[] piece = Arrays.copyOfRange(firmware, offset, Math.min(offset + PIECE_SIZE, firmware.length));
            // Each piece is sent after its length, encoded by intToBytes.
            BluetoothKit.send(PrinterCommands.UPDATE_PACKET, BitmapEncoder.intToBytes(piece.length), piece);
            CRC32 crc = new CRC32();
            crc.update(piece);
            byte[] reply;
            try {
                // poll returns null after 3 seconds with no reply, and Arrays.equals with null is
                // false, so a timeout ends the update with DATA_ERROR.
                reply = mCrcReplies.poll(CRC_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return UpdateResultCode.DATA_ERROR;
            }
            // The CRC is cast to int and encoded the same way as the length, so the reply must
            // match that encoding byte for byte.
            if (!Arrays.equals(reply, BitmapEncoder.intToBytes((int) crc.getValue()))) {
                return UpdateResultCode.DATA_ERROR;
            }
        }
        // An empty firmware file reaches this point without sending any piece.
        return UpdateResultCode.COMPLETE;
    }

    @Override
    public void cancelUpdate() {
        mCancelled = true;
    }

    @Override
    public void crcCheck(byte[] data) {
        // offer never blocks on this unbounded queue, and each reply is taken by a single poll in
        // send.
        mCrcReplies.offer(data);
    }
}
