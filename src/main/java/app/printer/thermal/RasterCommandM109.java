package app.printer.thermal;

import com.module.mprinter.printer.constant.PrinterConstants;

/**
 * Same as M108 except for its name and model id constant.
 */
public class RasterCommandM109 extends RasterCommandM108 {

    @Override
    public String getType() {
        return "M109";
    }

    @Override
    public int getOrderType() {
        return 6;
    }

    @Override
    public int getImageResourceId() {
        return PrinterConstants.MODEL_M109M108;
    }
}
