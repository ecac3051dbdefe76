/*
 * Converts between millimetres and printer dots and looks up the head width in dots per series
 * name. Variants without a dpi assume 8 dots per mm; the others use dpi / 25.4.
 */
package com.module.mprinter.printer.constant;

import java.math.BigDecimal;

public class DpiKit {
    public static final float TRANSFORM_MM_DOT_UNIT = 25.4f;//1吋=25.4MM
    public static final int DPI_203 = 203;
    public static final int DPI_300 = 300;

    public static final int DPI_180 = 180;

    /**
     * 按每毫米8点将点数换算为距离,保留一位小数,注意单位是mm
     */
    public static float dot2mm(int dot) {
        return BigDecimal.valueOf(dot / 8f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Unrounded; a dpi of 0 makes the divisor zero, giving Infinity, or NaN for 0 dots.
     */
    public static float dot2mm(int dpi, int dot) {
        return dot / getTargetDpiTransformUtil(dpi);
    }

    /**
     * A null series throws NullPointerException from the string switch; unknown names return 0.
     */
    public static int getMaxDotForSeries(String series) {
        switch (series) {
            case "M3":
            case "M8":
            case "M110":
            case "M120":
                return 384;
            case "PM-201":
                return 944;
            case "M210":
            case "M200":
            case "E6000":
            case "E600S":
                return 576;
            case "D50":
                return 128;
            case "D30":
            case "P12":
            case "Q30":
                return 96;
            case "P1000":
                return 64;
            case "P5100":
                return 144;
            case "B246D":
                return 864;
            default:
                return 0;
        }
    }

    /**
     * Dots per millimetre, e.g. 300 / 25.4 ≈ 11.81.
     */
    public static float getTargetDpiTransformUtil(int dpi) {
        return dpi / TRANSFORM_MM_DOT_UNIT;
    }

    public static float mm2dot(int dpi, float mm) {
        return mm * getTargetDpiTransformUtil(dpi);
    }

    /**
     * 注意单位是mm
     */
    public static int mm2dot(float mm) {
        return Math.round(mm * 8);
    }

    /**
     * 根据DPI将毫米转化为像素
     */
    public static int mm2dotInt(int dpi, float mm) {
        return Math.round(mm2dot(dpi, mm));
    }
}
