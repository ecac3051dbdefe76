package app.printer.thermal;

import com.module.mprinter.printer.constant.PrinterConstants;

/**
 * Same as M108 except for its name and battery level constant.
 */
public class RasterCommandM109 extends RasterCommandM108 {

    @Override
    public String getMac() {
        return "M109";
    }

    @Override
    public int getDensityOffset() {
        return 6;
    }

    @Override
    public int getBatteryLevel() {
        return PrinterConstants.BATTERY_LEVEL_M109M108;
    }
}
