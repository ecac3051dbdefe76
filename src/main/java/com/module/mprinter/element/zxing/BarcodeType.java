package com.module.mprinter.element.zxing;

/**
 * drawBarcode gives EAN8, EAN13, UPCA and Code39 their own layouts. All other types share the
 * plain one.
 */
public enum BarcodeType {
    /**
     * 大小写敏感  0-127
     */
    Code128,
    /**
     * 不定长度 数字 大写 字母 ! " % & ' ( ) * + , - . / : ; < = > ? 和空格  start = '*'
     */
    Code39,
    /**
     * 不定长度  start = ABCD  stop = ABCD
     */
    Codabar,
    /**
     * 8 个数字 固定格式 start=101
     */
    EAN8,
    /**
     * 13个数字  固定格式 start=101
     */
    EAN13,
    /**
     * 12 个数字   固定格式 start=101
     */
    UPCA;
}
