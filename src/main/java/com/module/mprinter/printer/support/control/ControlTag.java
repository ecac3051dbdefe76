/*
 * Holds one bit-mask constant, VARIANTS, set to the lowest bit.
 */
package com.module.mprinter.printer.support.control;

/**
 * 变体标记位
 */
public class ControlTag {
    public static final int VARIANTS =0b01;
}
