package app.printer.base;

public class M206Printer extends M200Printer {
    @Override
    public String getMac() {
        // Same as M200 except for the name returned by getMac.
        return "M206";
    }
}
