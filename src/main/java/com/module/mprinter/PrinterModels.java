package com.module.mprinter;

/**
 * Model ids that the drivers return from getImageResourceId; one distinct value per model.
 */
public class PrinterModels {
    public static final int M200 = 1;
    public static final int M208 = 2;
    public static final int M219 = 3;
    public static final int M220 = 4;
    public static final int D30 = 5;
    public static final int D30S = 6;
    public static final int D30_PRO = 7;
    public static final int D50 = 8;
    public static final int P12 = 9;
    public static final int Q30 = 10;
}
