/*
 * Contract for a firmware update from a File or a path with a listener, plus a busy check,
 * cancellation and a CRC check over bytes.
 */
package com.module.mprinter.printer.support.update;

import com.module.mprinter.printer.listener.callback.OnUpdateListener;

import java.io.File;

public interface IFirmwareUpdate {

    boolean updating();

    void update(File file, OnUpdateListener listener);

    void update(String path, OnUpdateListener listener);

    void cancelUpdate();

    void crcCheck(byte[] data);
}
