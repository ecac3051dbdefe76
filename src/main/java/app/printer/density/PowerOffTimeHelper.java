package app.printer.density;

/**
 * 自动关机时间换算，类名用作日志标签
 */
public class PowerOffTimeHelper {
}
