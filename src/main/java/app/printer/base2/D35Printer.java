package app.printer.base2;

/**
 * D30 driver reporting "D35"; getImageResourceId still returns PrinterModels.D30.
 */
public class D35Printer extends D30Printer {

    @Override
    public String getType() {
        return "D35";
    }
}
