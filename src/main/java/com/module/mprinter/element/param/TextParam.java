/*
 * Text element settings: content and box, alignment, typeface, size, style bits and extra spacing
 * between characters and lines.
 */
package com.module.mprinter.element.param;

import android.graphics.Typeface;

public class TextParam extends ContentParam {
    /**
     * 粗体
     */
    public final static int STYLE_BOLD = 1 << 12;
    /**
     * 下划线
     */
    public final static int STYLE_UNDERLINE = 1 << 4;
    /**
     * 删除线
     */
    public final static int STYLE_STRIKETHRU = 1;
    /**
     * 斜体
     */
    public final static int STYLE_ITALIC = 1 << 8;
    /**
     * 是否自动换行
     */
    public boolean isAutoLinefeed;
    /**
     * Alignment defaults to Left, and both spacings default to zero.
     */
    public TextAligment textAligment = TextAligment.Left;
    public Typeface typeface;
    /**
     * The STYLE_ constants are distinct single bits, so several can be OR-ed into this value.
     */
    public int textStyle;
    public float textSize;
    public float horSpace = 0;
    public float verSpace = 0;

    public TextParam(float left, float top, float right, float bottom, String content, float textSize) {
        super(left, top, right, bottom, content);
        this.textSize = textSize;
    }

    /**
     * Gives only a horizontal span; top and bottom are both set to zero.
     */
    public TextParam(float startX, float endX, String content, float textSize) {
        super(startX, 0, endX, 0, content);
        this.textSize = textSize;
    }
    public enum TextAligment {
        Left,
        Center,
        Right,
        TextAlignmentJustified
    }
}
