/*
 * Eighteen void setters that push settings and actions to the printer; none of them returns a
 * result. Thirteen have static counterparts in PrinterSettingCommands.
 */
package com.module.mprinter.printer.device.callback;

import com.module.mprinter.printer.listener.callback.OnUpdateListener;

public interface PrinterSettingHandle {
    //region IO command

    //region Setting setting
    void setPrintDensity(int density);

    void setDefaultDensityOffset(int density);

    void setPowerOffTime(int time);

    void paperSkipEnd();

    void setDefaultPrintDensity(int density);

    void setDefaultPaperType(int paperType);

    void setPaperType(int paperType);

    void printSelfCheckingPage();

    void confirmUpdate();

    void cancelUpdate();

    /**
     * This is the only setting that reports back: it takes a JSON string, and onUpdateResult later
     * receives an int result.
     */
    void update(String updateJsonStr, OnUpdateListener listener);

    void setDataCompressMode(int mode);

    void setLeftMargin(int leftMargin);

    void setRate(int rate);

    void setDefaultRate(int rate);

    void setDensityPercentRate(int rate);

    void setPrintRepeat(int rePrint);

    void setPrinterOrder(int order);
    //endregion

    //endregion
}
