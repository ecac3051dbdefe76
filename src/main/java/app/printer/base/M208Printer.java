package app.printer.base;

import com.module.mprinter.PrinterModels;

public class M208Printer extends M200Printer {
    @Override
    public int getImageResourceId() {
        // Same as M200 except for this model id constant and getType.
        return PrinterModels.M208;
    }

    @Override
    public String getType() {
        return "M208";
    }
}
