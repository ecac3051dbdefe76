package com.module.mprinter.printer.device.callback;

/**
 * Static counterparts of thirteen of the eighteen PrinterSettingHandle methods, with the handle
 * first. setDefaultPrintDensity, setPaperType, update, setRate and setDefaultRate have none here.
 */
public final class PrinterSettingCommands {
    //region IO command

    //region Setting setting
    public static void setPrintDensity(PrinterSettingHandle handle, int density) {
    }

    public static void setDefaultDensityOffset(PrinterSettingHandle handle, int density) {
    }

    public static void setPowerOffTime(PrinterSettingHandle handle, int time) {
    }

    public static void paperSkipEnd(PrinterSettingHandle handle) {
    }

    public static void setDefaultPaperType(PrinterSettingHandle handle, int paperType) {
    }

    public static void printSelfCheckingPage(PrinterSettingHandle handle) {
    }

    public static void confirmUpdate(PrinterSettingHandle handle) {
    }

    public static void cancelUpdate(PrinterSettingHandle handle) {
    }

    public static void setDataCompressMode(PrinterSettingHandle handle, int mode) {
    }

    public static void setDensityPercentRate(PrinterSettingHandle handle, int rate) {
    }

    public static void setLeftMargin(PrinterSettingHandle handle, int margin) {
    }

    public static void setPrintRepeat(PrinterSettingHandle handle, int repeat) {
    }

    public static void setPrinterOrder(PrinterSettingHandle handle, int order) {
    }
    //endregion

    //endregion
}
