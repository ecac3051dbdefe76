package app.printer.base2;

/**
 * D30 driver reporting "D20"; getImageResourceId still returns PrinterModels.D30.
 */
public class D20Printer extends D30Printer {

    @Override
    public String getType() {
        return "D20";
    }
}
