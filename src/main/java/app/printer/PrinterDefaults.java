/*
 * Supplies the fixed defaults that BasePrinter returns for scale, image resource, paper direction,
 * order type and usable paper type; no method reads its printer argument.
 */
package app.printer;

public final class PrinterDefaults {

    public static float getDefaultScale(Printer printer) {
        return 1.0F;
    }

    public static int getDefaultImageResourceId(Printer printer) {
        return 0;
    }

    public static int getDefaultPaperDirection(Printer printer) {
        return 1;
    }

    public static int getDefaultOrderType(Printer printer) {
        return 1;
    }

    public static int getDefaultUseablePaperType(Printer printer) {
        return 7;
    }
}
