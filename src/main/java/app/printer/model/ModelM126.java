package app.printer.model;

/**
 * Identical to ModelM120 except for the value returned by getMac.
 */
public class ModelM126 extends ModelM120 {
    @Override
    public String getMac() {
        return "M126";
    }
}
