package com.module.mprinter;

/**
 * Maximum print width in bytes per line, as getMaxPrintWidth gives it.
 */
public class PrinterType {
    // 576 dots
    public static final int M200 = 72;
    // 576 dots
    public static final int E600S = 72;
}
