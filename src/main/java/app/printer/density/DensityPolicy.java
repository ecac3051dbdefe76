package app.printer.density;

/**
 * 打印浓度策略
 */
public interface DensityPolicy {

}
