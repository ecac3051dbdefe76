/*
 * Holds the state of one printer: identity strings (mac, Bluetooth name, serial), live status
 * (signal, battery, paper, cover, cutter, temperature, firmware, shutdown time) and consumable
 * RFID data in a nested EncryptInfo. Per-model capabilities sit in an immutable StaticInfo
 * attached through setStaticInfo. reset() returns the live status to defaults but keeps mac, sn
 * and the StaticInfo, so identity and model data outlive a reset.
 */
package com.module.mprinter.printer.bean;

import com.module.mprinter.printer.constant.BluetoothType;
import com.module.mprinter.printer.constant.DirectionType;
import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.printer.constant.PrintMode;

public class PrinterDevice {
    /**
     * Stays null until setStaticInfo is called, and reset() does not clear it, so callers of
     * getStaticInfo must handle null before the first assignment.
     */
    private StaticInfo mStaticInfo = null;

    private String mac = "";//mac地址
    private String bluetoothName = "";//蓝牙名称
    private String sn = "";

    /**
     * rssi强度
     */
    private int rssi;
    /**
     * This is the only volatile field, so only writes to the firmware version are guaranteed
     * visible to other threads without further synchronization.
     */
    private volatile String firmwareVersion = "";

    /**
     * 自动关机时间
     */
    private int shutdownTime;

    /**
     * 电池电压标识
     *
     */
    private int battery;

    /**
     * 纸类型
     *
     * @see PaperType
     */
    private int paperType;


    /***
     * 加密类型
     *
     * @see com.module.mprinter.printer.constant.EncryptType
     */
    private int encryptType;


    /**
     * Starts as a fresh EncryptInfo, with null names and zero amounts. resetRfidData swaps in a
     * new instance rather than clearing the old one in place.
     */
    private EncryptInfo encryptInfo = new EncryptInfo();

    //蓝牙类型
    private int bluetoothType = BluetoothType.NORMAL;

    //纸状态
    private boolean hasPaper;

    /**
     * This flag, cutterPress and coverOpen start false and are set back to false by reset().
     */
    private boolean highTemp;

    private boolean cutterPress;

    private boolean coverOpen;

    public PrinterDevice() {

    }

    public int getBattery() {
        return battery;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    /**
     * Returns the live object, not a copy, so setters called on the result change this device's
     * RFID data until resetRfidData or setEncryptInfo replaces it.
     */
    public EncryptInfo getEncryptInfo() {
        return encryptInfo;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getMac() {
        return mac;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getRssi() {
        return rssi;
    }

    public int getShutdownTime() {
        return shutdownTime;
    }

    public String getSn() {
        return sn;
    }

    public StaticInfo getStaticInfo() {
        return mStaticInfo;
    }

    public boolean isCoverOpen() {
        return coverOpen;
    }

    public boolean isCutterPress() {
        return cutterPress;
    }

    public boolean isHasPaper() {
        return hasPaper;
    }

    public boolean isHighTemp() {
        return highTemp;
    }

    /**
     * Clears the dynamic status to zero, empty or false and restores bluetoothType to NORMAL. It
     * leaves mac, sn and mStaticInfo unchanged.
     */
    public void reset() {
        rssi = 0;
        firmwareVersion = "";
        shutdownTime = 0;
        battery = 0;
        paperType = 0;
        encryptType = 0;
        // Replaces the EncryptInfo object, so any reference a caller took earlier from
        // getEncryptInfo keeps its old values.
        resetRfidData();
        bluetoothName = "";
        bluetoothType = BluetoothType.NORMAL;
        highTemp = false;
        hasPaper = false;
        cutterPress = false;
        coverOpen = false;
    }

    /**
     * A new instance has the same contents as EncryptInfo.reset() produces, but earlier holders of
     * the old instance are not affected.
     */
    public void resetRfidData() {
        encryptInfo = new EncryptInfo();
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public void setCoverOpen(boolean coverOpen) {
        this.coverOpen = coverOpen;
    }

    public void setCutterPress(boolean cutterPress) {
        this.cutterPress = cutterPress;
    }

    /**
     * Stores the reference as given, with no null check, so getEncryptInfo returns null after a
     * null argument.
     */
    public void setEncryptInfo(EncryptInfo encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHasPaper(boolean hasPaper) {
        this.hasPaper = hasPaper;
    }

    public void setHighTemp(boolean highTemp) {
        this.highTemp = highTemp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setShutdownTime(int shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStaticInfo(StaticInfo staticInfo) {
        mStaticInfo = staticInfo;
    }

    /**
     * Immutable capability record for a printer model; all fields are final and set once in the
     * full constructor.
     */
    public static class StaticInfo {
        private final boolean fwUpdateEnable;

        private final int dpi;

        private final int maxPrintWidth;

        private final int maxPrintDot;

        private final String series;

        private final String type;

        /**
         * 指令类型
         *
         * @see OrderType
         */
        private final int orderType;

        /**
         * 打印模式
         *
         * @see PrintMode
         */
        private final int printModel;

        /**
         * 可用纸
         *
         * @see PaperType
         */
        private final int useablePaperType;


        /**
         * 纸张方向
         *
         * @see DirectionType
         */
        private final int paperDirection;

        /**
         * Fills in defaults: firmware update disabled, order type and print mode UNKNOWN (1),
         * paper direction R0 (1). Usable paper is CONTINUOUS | CLEARANCE | BLACK_LABEL = 2 | 1 | 4
         * = 7, which leaves out LOCATION_HOLE (8).
         */
        public StaticInfo(int dpi, int maxPrintWidth, int maxPrintDot, String series, String type) {
            this(false, dpi, maxPrintWidth, maxPrintDot, series, type, OrderType.UNKNOWN, PrintMode.UNKNOWN, PaperType.CONTINUOUS | PaperType.CLEARANCE | PaperType.BLACK_LABEL, DirectionType.R0);
        }

        /**
         * useablePaperType and paperDirection are bit masks from PaperType and DirectionType;
         * orderType and printModel each take one constant from OrderType and PrintMode.
         */
        public StaticInfo(boolean fwUpdateEnable, int dpi, int maxPrintWidth, int maxPrintDot, String series, String type, int orderType, int printModel, int useablePaperType, int paperDirection) {
            this.fwUpdateEnable = fwUpdateEnable;
            this.dpi = dpi;
            this.maxPrintWidth = maxPrintWidth;
            this.maxPrintDot = maxPrintDot;
            this.series = series;
            this.type = type;
            this.orderType = orderType;
            this.printModel = printModel;
            this.useablePaperType = useablePaperType;
            this.paperDirection = paperDirection;
        }


        public int getDpi() {
            return dpi;
        }

        public int getMaxPrintDot() {
            return maxPrintDot;
        }

        public int getMaxPrintWidth() {
            return maxPrintWidth;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPaperDirection() {
            return paperDirection;
        }

        public int getPrintModel() {
            return printModel;
        }

        public String getSeries() {
            return series;
        }

        public String getType() {
            return type;
        }

        public int getUseablePaperType() {
            return useablePaperType;
        }

        public boolean isFwUpdateEnable() {
            return fwUpdateEnable;
        }
    }

    /**
     * Mutable name and amount pairs for ribbon, paper and carbon belt; a new instance has null
     * names and zero amounts.
     */
    public static class EncryptInfo {
        private String rfidRibbon;

        private int rfidRibbonAmount;

        private String rfidPaper;


        private int rfidPaperAmount;

        private String rfidCarbonBelt;

        private int rfidCarbonBeltAmount;

        public String getRfidCarbonBelt() {
            return rfidCarbonBelt;
        }

        public int getRfidCarbonBeltAmount() {
            return rfidCarbonBeltAmount;
        }

        public String getRfidPaper() {
            return rfidPaper;
        }

        public int getRfidPaperAmount() {
            return rfidPaperAmount;
        }

        public String getRfidRibbon() {
            return rfidRibbon;
        }

        public int getRfidRibbonAmount() {
            return rfidRibbonAmount;
        }

        public void reset() {
            // Chained assignment sets all three names to null and then all three amounts to 0 in
            // the next line, which matches a newly built instance.
            rfidRibbon = rfidCarbonBelt = rfidPaper = null;
            rfidCarbonBeltAmount = rfidRibbonAmount = rfidPaperAmount = 0;
        }

        public void setRfidCarbonBelt(String rfidCarbonBelt) {
            this.rfidCarbonBelt = rfidCarbonBelt;
        }

        public void setRfidCarbonBeltAmount(int rfidCarbonBeltAmount) {
            this.rfidCarbonBeltAmount = rfidCarbonBeltAmount;
        }

        public void setRfidPaper(String rfidPaper) {
            this.rfidPaper = rfidPaper;
        }

        public void setRfidPaperAmount(int rfidPaperAmount) {
            this.rfidPaperAmount = rfidPaperAmount;
        }

        public void setRfidRibbon(String rfidRibbon) {
            this.rfidRibbon = rfidRibbon;
        }

        public void setRfidRibbonAmount(int rfidRibbonAmount) {
            this.rfidRibbonAmount = rfidRibbonAmount;
        }
    }
}
