package app.printer.base;

public class M206Printer extends M200Printer {
    @Override
    public String getType() {
        // Same as M200 except for the name returned by getType.
        return "M206";
    }
}
