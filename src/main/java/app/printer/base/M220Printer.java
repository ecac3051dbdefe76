package app.printer.base;

import com.module.mprinter.PrinterModels;

public class M220Printer extends M200Printer {
    @Override
    public int getImageResourceId() {
        // Same as M200 except for this model id constant and getType.
        return PrinterModels.M220;
    }

    @Override
    public String getType() {
        return "M220";
    }
}
