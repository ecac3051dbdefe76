/*
 * Keeps process-wide printer state in static fields. One PrinterDevice gathers what the printer
 * reports through the setters, and two volatile flags track the link and printing. connected
 * writes name, MAC and static info and marks the link up. disconnected clears both flags and the
 * static info but leaves other reported values in place. When no static info is present and no
 * default printer is set, getSeries and getType return an empty string. Reported data is cleared
 * only through resetConnectedData and resetRfidData.
 */
package com.module.mprinter;

import com.module.mprinter.printer.bean.PrinterDevice;

import app.printer.info.PrinterInfoEntity;

/**
 * Static state of the connected printer, kept in one PrinterDevice. Series and type come from the
 * connected printer's StaticInfo, and before a connection from the default printer.
 */
public class PrinterInfo {

    /**
     * A single instance serves the whole process and is reset between connections, never replaced.
     */
    private static final PrinterDevice sDevice = new PrinterDevice();

    private static PrinterInfoEntity sDefaultPrinter;

    /**
     * volatile so that a write on one thread is seen by reads on any other thread without locking.
     */
    private static volatile boolean sConnect;

    private static volatile boolean sPrinting;

    /**
     * Only name, MAC and static info are written here; values reported earlier stay until
     * resetConnectedData or resetRfidData.
     */
    public static void connected(String name, String mac, PrinterDevice.StaticInfo staticInfo) {
        sDevice.setBluetoothName(name);
        sDevice.setMac(mac);
        sDevice.setStaticInfo(staticInfo);
        sConnect = true;
    }

    /**
     * The last reported cover, paper and RFID state is kept until the next connection resets it;
     * series and type fall back to the default printer.
     */
    public static void disconnected() {
        sConnect = false;
        sPrinting = false;
        // Clearing the static info is what makes getSeries and getType fall back to the default
        // printer.
        sDevice.setStaticInfo(null);
    }

    /**
     * Clears what the previous connection reported, the serial number included.
     */
    public static void resetConnectedData() {
        sDevice.reset();
        // The serial number is set explicitly, so getSn gives an empty string after this call.
        sDevice.setSn("");
    }

    public static void resetRfidData() {
        sDevice.resetRfidData();
    }

    public static boolean isConnect() {
        return sConnect;
    }

    public static boolean isPrinting() {
        return sPrinting;
    }

    /**
     * disconnected also clears this flag, so a link that drops during a print resets it.
     */
    public static void setIsPrinting(boolean printing) {
        sPrinting = printing;
    }

    public static boolean isCoverOpen() {
        return sDevice.isCoverOpen();
    }

    public static void setCoverOpen(boolean coverOpen) {
        sDevice.setCoverOpen(coverOpen);
    }

    public static boolean isHasPaper() {
        return sDevice.isHasPaper();
    }

    public static void setHasPaper(boolean hasPaper) {
        sDevice.setHasPaper(hasPaper);
    }

    public static void setCutterPress(boolean cutterPress) {
        sDevice.setCutterPress(cutterPress);
    }

    public static void setIsHighTemp(boolean highTemp) {
        sDevice.setHighTemp(highTemp);
    }

    public static int getPaperType() {
        return sDevice.getPaperType();
    }

    public static void setPaperType(int paperType) {
        sDevice.setPaperType(paperType);
    }

    public static String getSeries() {
        // Before any connection and with no default printer set, this returns an empty string.
        PrinterDevice.StaticInfo info = sDevice.getStaticInfo();
        if (info != null) {
            return info.getSeries();
        }
        return sDefaultPrinter != null ? sDefaultPrinter.series : "";
    }

    public static String getType() {
        PrinterDevice.StaticInfo info = sDevice.getStaticInfo();
        if (info != null) {
            return info.getType();
        }
        return sDefaultPrinter != null ? sDefaultPrinter.type : "";
    }

    public static String getSn() {
        return sDevice.getSn();
    }

    public static void setSn(String sn) {
        sDevice.setSn(sn);
    }

    public static void setBattery(int battery) {
        sDevice.setBattery(battery);
    }

    public static void setAutoPowerOffTime(int minutes) {
        sDevice.setShutdownTime(minutes);
    }

    public static void setFwVersion(String firmwareVersion) {
        sDevice.setFirmwareVersion(firmwareVersion);
    }

    public static void setBluetoothType(int bluetoothType) {
        sDevice.setBluetoothType(bluetoothType);
    }

    /**
     * This setter and the five RFID setters after it all write into sDevice's encrypt info.
     */
    public static void setRfidRibbon(String rfidRibbon) {
        sDevice.getEncryptInfo().setRfidRibbon(rfidRibbon);
    }

    public static void setRfidRibbonAmount(int amount) {
        sDevice.getEncryptInfo().setRfidRibbonAmount(amount);
    }

    public static void setRfidPaper(String rfidPaper) {
        sDevice.getEncryptInfo().setRfidPaper(rfidPaper);
    }

    public static void setRfidPaperAmount(int amount) {
        sDevice.getEncryptInfo().setRfidPaperAmount(amount);
    }

    public static void setRfidCarbonBelt(String rfidCarbonBelt) {
        sDevice.getEncryptInfo().setRfidCarbonBelt(rfidCarbonBelt);
    }

    public static void setRfidCarbonBeltAmount(int amount) {
        sDevice.getEncryptInfo().setRfidCarbonBeltAmount(amount);
    }

    /**
     * The entity is stored as given, so later changes to its series or type fields show up in
     * getSeries and getType.
     */
    public static void setDefaultPrinter(PrinterInfoEntity printerInfoEntity) {
        sDefaultPrinter = printerInfoEntity;
    }
}
