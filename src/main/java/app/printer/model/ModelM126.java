package app.printer.model;

/**
 * Identical to ModelM120 except for the value returned by getType.
 */
public class ModelM126 extends ModelM120 {
    @Override
    public String getType() {
        return "M126";
    }
}
