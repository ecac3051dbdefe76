/*
 * D30 driver variant that changes only the reported type and model image resource.
 */
package app.printer.base2;

import com.module.mprinter.PrinterModels;

public class D30SPrinter extends D30Printer {

    @Override
    public String getType() {
        return "D30S";
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.D30S;
    }
}
