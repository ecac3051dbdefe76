package com.module.mprinter.printer.device.callback;

/**
 * Static counterparts of ten of the eighteen PrinterSettingHandle methods, with the handle first.
 * setDefaultPrintDensity, setPaperType, update, setLeftMargin, setRate, setDefaultRate,
 * setPrintRepeat and setPrinterOrder have none here.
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
    //endregion

    //endregion
}
