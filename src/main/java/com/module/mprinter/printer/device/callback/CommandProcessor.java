/*
 * Interface for handing raw byte data, tagged with a device name, to a processor that also stores
 * one response callback.
 */
package com.module.mprinter.printer.device.callback;

public interface CommandProcessor {

    void process(byte[] data, String deviceName);

    void setResponseCallback(OnPrinterResponseCallback callback);

    OnPrinterResponseCallback getResponseCallback();
}
