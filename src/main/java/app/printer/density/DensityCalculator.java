/*
 * Maps a requested print density to the byte value the driver sends: printers in the listed series
 * or models keep the value, and all others get a third of it, never below one.
 */
package app.printer.density;

import app.printer.BasePrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浓度值计算工具
 */
public class DensityCalculator implements DensityPolicy {
    /**
     * 特殊的系列
     */
    public final List<String> limitedSeries = new ArrayList<>(Arrays.asList("M110", "M120", "M200"));
    /**
     * 特殊的机型
     */
    public final List<String> limitedModels = new ArrayList<>(Arrays.asList("E600S", "E6000", "P1000", "P5100"));

    public final BasePrinter printer;

    /**
     * 构造器
     *
     * @param printer 打印机
     */
    public DensityCalculator(BasePrinter printer) {
        this.printer = printer;
    }

    /**
     * 调整为合适的浓度值
     *
     * @param density 打印浓度
     * @return 调整值
     */
    public int adjustDensity(int density) {
        // With no printer the result is 0.
        if (printer == null) return 0;
        final String series = printer.getSeries();
        final String model = printer.getType();
        if (limitedSeries.contains(series)) return density;
        if (limitedModels.contains(model)) return density;
        // Values below 3 would divide to 0, so 15 gives 5 but 2 gives 1.
        if (density < 3) return 1;
        return density / 3;
    }

}
