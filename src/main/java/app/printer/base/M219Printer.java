package app.printer.base;

import com.module.mprinter.PrinterModels;

public class M219Printer extends M200Printer {
    @Override
    public int getImageResourceId() {
        // Same as M200 except for this model id constant and getType.
        return PrinterModels.M219;
    }

    @Override
    public String getType() {
        return "M219";
    }
}
