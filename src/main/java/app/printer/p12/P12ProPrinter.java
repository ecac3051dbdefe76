package app.printer.p12;

/**
 * Differs from P12 only in the name returned by getType.
 */
public class P12ProPrinter extends P12Printer {
    @Override
    public String getType() {
        return "P12Pro";
    }
}
