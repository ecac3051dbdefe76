package app.printer.base;

import com.module.mprinter.PrinterModels;

public class M219Printer extends M200Printer {
    @Override
    public int getBatteryLevel() {
        // Same as M200 except for this battery model constant and getMac.
        return PrinterModels.M219;
    }

    @Override
    public String getMac() {
        return "M219";
    }
}
