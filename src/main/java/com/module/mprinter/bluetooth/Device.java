/*
 * Holds one discovery result. The MAC and the signal strength are fixed when it is created, while
 * the name can be replaced through setName.
 */
package com.module.mprinter.bluetooth;

/**
 * A Bluetooth device found by discovery.
 */
public class Device {
    private final String mac;
    private String name;
    private final int rssi;

    public Device(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }
}
