package app.printer.thermal;

import com.module.mprinter.printer.constant.PrinterConstants;

import app.printer2.PrinterDriver;

/**
 * M110 defaults. The thermal subclasses override the name, density offset, battery level and print
 * path.
 */
public class BaseRasterCommand extends PrinterDriver {

    @Override
    public String getMac() {
        return "M110";
    }

    /**
     * Returns the same value as getMac.
     */
    @Override
    public String getSerialNumber() {
        return "M110";
    }

    @Override
    public int getDensityOffset() {// 浓度偏移
        return 2;
    }

    @Override
    public int getState() {
        return 64;// 状态
    }

    @Override
    public int getBatteryLevel() {
        return PrinterConstants.BATTERY_LEVEL_M110M111;//  M110 电池电量
    }

    @Override
    public int getDataCompressMode() {
        return 48;// 数据压缩模式
    }
}
