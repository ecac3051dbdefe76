package app.printer.thermal;

import com.module.mprinter.printer.constant.OrderType;
import com.module.mprinter.printer.constant.PrinterConstants;

import app.printer2.PrinterDriver;

/**
 * M110 defaults. The thermal subclasses override the type, order type, model id and print
 * path.
 */
public class BaseRasterCommand extends PrinterDriver {

    @Override
    public String getType() {
        return "M110";
    }

    /**
     * Returns the same value as getType.
     */
    @Override
    public String getSeries() {
        return "M110";
    }

    @Override
    public int getOrderType() {// 指令类型
        return OrderType.ESC_POS;
    }

    @Override
    public int getMaxPrintWidth() {
        return 64;// 最大打印宽度
    }

    @Override
    public int getImageResourceId() {
        return PrinterConstants.MODEL_M110M111;//  M110 机型
    }

    @Override
    public int getPaperDirection() {
        return 48;// 纸张方向
    }
}
