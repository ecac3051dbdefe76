/*
 * Turns a BarcodeParam into a Bitmap of vertical bars, with optional text below them. The
 * constructor first normalizes the content for the barcode type. It then encodes it into a boolean
 * module array with BarcodeUtil and derives a whole-number dots-per-module scale from the text's
 * measured width. drawBarcode sizes a bitmap from that array and hands the canvas to one
 * type-specific routine. All routines share one TextPaint, changing its stroke width and alignment
 * in place, and end with canvas.restore() to pair with the save() that drawBarcode makes first.
 * For EAN8, EAN13 and UPCA, long-line mode reserves side margins for digits and lengthens bars at
 * set index ranges.
 */
package com.module.mprinter.element.zxing;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.text.TextPaint;

import com.module.mprinter.element.job.Job;
import com.module.mprinter.element.param.BarcodeParam;

public class BarcodeDrawer {
    private static final String TAG = "BarcodeDrawer";
    /**
     * Kept for the drawer's lifetime. drawBarcode reads barcodeType from it on every call, and the
     * draw routines read showText and showAsterisk from it. Content, type, long-line, arrow and
     * text size are copied into fields only once, in the constructor.
     */
    private final BarcodeParam mBarcodeParam;
    /**
     * 条码笔
     */
    private TextPaint mPaint;
    /**
     * 0,1
     */
    private boolean[] mCode;
    /**
     * 内容
     */
    private String mContent;
    /**
     * 放大比率
     */
    private float mMutl = 1;
    /**
     * 是否两边对齐
     */
    private boolean mJustify;
    /**
     * 条码类型
     */
    private BarcodeType mBarcodeFormat;
    /**
     * 是否绘制长条码
     */
    private boolean mShowLongLine = true;
    /**
     * 前边设站位长度
     */
    private int mStartMargin;
    /**
     * 后边空出位长度
     */
    private int mEndMargin;
    /**
     * 是否绘制箭头
     */
    private boolean mShowArrow;

    /**
     * Horizontal text offset that getTextX returns for LEFT and RIGHT alignment; nothing in this
     * class assigns it after initialization, so it stays 0.
     */
    private int mPadding = 0;

    /**
     * Construction order matters. The paint must exist before initDefault sets its text size, and
     * initDefault must set mBarcodeFormat before transfer switches on it. transfer must rewrite
     * mContent before it is encoded and measured. A null param is rejected up front because every
     * later step dereferences it.
     */
    public BarcodeDrawer(BarcodeParam barcodeParam) {
        if (barcodeParam == null) throw new IllegalArgumentException("没有正确设置条码参数！");
        mBarcodeParam = barcodeParam;
        // init
        this.mContent = mBarcodeParam.content;
        createDrawPaint();
        initDefault();
        transfer();
        // A null array means the content could not be encoded. mMutl stays 1, the margins stay 0,
        // and drawBarcode later returns null.
        this.mCode = createCodeByteData();
        if (mCode != null) {
            // Scale is the text width truncated to whole dots, divided by the module count and
            // rounded up, so the bars are at least as wide as the text. Example: text 200 dots
            // wide over 95 modules gives 2.1, ceiling 3, so the bars span 285 dots; text 50 dots
            // wide over 95 modules still yields 1.
            this.mMutl = (int) Math.ceil((int) mPaint.measureText(this.mContent) * 1d / this.mCode.length);
            // Margins depend on mBarcodeFormat and mShowLongLine, so this runs only after
            // initDefault, and only when encoding succeeded.
            updateTextMargin();
        }
    }

    /**
     * Encodes the normalized content into one boolean per module, true meaning a bar is drawn. It
     * also sets mMutl the same way as the constructor, using the text size that initDefault
     * already applied.
     */
    private boolean[] createCodeByteData() {
        boolean[] code = BarcodeUtil.encode(mContent, mBarcodeParam.barcodeType);
        if (code == null) return null;
        mMutl = (int) Math.ceil((int) mPaint.measureText(this.mContent) * 1d / code.length);
        return code;
    }

    /** 创建绘图画笔 */
    private void createDrawPaint() {
        if (mPaint == null) {
            mPaint = new TextPaint();
            // Anti-aliasing stays off so bars and glyphs are drawn without blended edge pixels.
            mPaint.setAntiAlias(false);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Style.FILL);
            mPaint.setStrokeWidth(1);
            // CENTER is the starting alignment that getTextX uses for centred text. The draw
            // routines switch this shared paint to LEFT for spaced-out text, and that change
            // persists on the paint.
            mPaint.setTextAlign(Align.CENTER);
        }
    }

    /**
     * Code39 puts its text in a strip one text size tall at the bottom, either centred or spread
     * evenly across the bar width. The text is wrapped in asterisks only when showAsterisk is set
     * and justify is off. The bars fill the space from top down to that strip.
     */
    private void drawCode39Barcode(Canvas canvas, int height, int padding) {
        // 绘制文本
        float top = padding;
        float bottom = height - padding;
        if (mBarcodeParam.showText) {
            // Bars run from top to bottom; with text shown, one text size is taken off so the bars
            // stop above the text strip.
            bottom -= mPaint.getTextSize();
            if (!mJustify) {
                if (mBarcodeParam.showAsterisk) {
                    mPaint.setTextAlign(Align.LEFT);
                    // The baseline sits 15% of the text size above the bottom padding, leaving a
                    // small gap under it inside the reserved strip.
                    float textY = height - padding - mPaint.getTextSize() * 0.15f;
                    float endX = padding + mCode.length * mMutl;
                    String content = "*" + mContent + "*";
                    drawJustifyBarcodeContent(content, canvas, padding, endX, textY, mPaint);
                } else {
                    // 文字居中
                    canvas.drawText(
                            mContent, getTextX((int) (padding * 2 + mCode.length * mMutl)), height - padding - mPaint.getTextSize() * 0.15f, mPaint);
                }
            } else {
                mPaint.setTextAlign(Align.LEFT);
                float textY = height - padding - mPaint.getTextSize() * 0.15f;
                float endX = padding + mCode.length * mMutl;
                String content = mContent;
                drawJustifyBarcodeContent(content, canvas, padding, endX, textY, mPaint);
            }
        }
        // 绘制条码
        mPaint.setStrokeWidth(this.mMutl);
        // Each module advances left by mMutl before its bar is drawn, so module i's line is
        // centred at padding + (i + 1) * mMutl with stroke width mMutl. With mMutl 3 and padding
        // 2, the first bar covers x 3.5 to 6.5.
        float left = padding;
        for (boolean bool : mCode) {
            left += mMutl;
            if (bool) canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // Pops the save() that drawBarcode pushed before dispatching; calling this routine without
        // that save would unbalance the canvas stack.
        canvas.restore();
    }

    /**
     * In long-line mode, EAN13 centres the first digit in the start margin and spreads digits two
     * to seven from three modules in to the middle module. The last six digits are spread from two
     * modules past the middle to two modules before the end. An optional '>' is centred in the end
     * margin. The substring calls expect a 13-character mContent.
     */
    private void drawEAN13Barcode(Canvas canvas, int height, int padding) {
        float top = padding;
        float bottom = height - padding;
        if (mBarcodeParam.showText) {
            bottom -= mPaint.getTextSize();
            if (!mShowLongLine) {
                if (!mJustify)
                    // 文字居中
                    canvas.drawText(mContent, getTextX((int) (padding * 2 + mCode.length * mMutl)), height - padding - mPaint.getTextSize() * 0.15f, mPaint);
                else {
                    mPaint.setTextAlign(Align.LEFT);
                    float textY = height - padding - mPaint.getTextSize() * 0.15f;
                    float endX = padding + mCode.length * mMutl;
                    drawJustifyBarcodeContent(mContent, canvas, padding, endX, textY, mPaint);
                }
            } else {
                mPaint.setTextAlign(Align.LEFT);
                float textY = height - padding - mPaint.getTextSize() * 0.15f;
                // With 95 modules, mMutl 2, padding 2 and a start margin of 22, the left group
                // spans x 30 to 2 + 22 + 47 * 2 = 118.
                float startX = padding + mMutl * 3 + getStartMargin();
                float endX = padding + getStartMargin() + (mCode.length >> 1) * mMutl;
                // 首位数字绘制在左侧空白处
                String startStr = String.valueOf(mContent.charAt(0));
                // Alignment is now LEFT, so the digit is centred by starting half the margin in,
                // minus half its own width.
                canvas.drawText(
                        startStr, padding + (getStartMargin() >> 1) - mPaint.measureText(startStr) / 2, textY, mPaint);
                drawJustifyBarcodeContent(mContent.substring(1, 7), canvas, startX, endX, textY, mPaint);
                // With the same numbers, the right group spans x 2 + 22 + 49 * 2 = 122 to 2 + 22 +
                // 93 * 2 = 210.
                startX = padding + getStartMargin() + (2 + (mCode.length >> 1)) * mMutl;
                endX = padding + getStartMargin() + (mCode.length - 2) * mMutl;
                drawJustifyBarcodeContent(mContent.substring(7), canvas, startX, endX, textY, mPaint);
                if (mShowArrow) {
                    canvas.drawText(">",
                            padding + getStartMargin() + mMutl * mCode.length + (getEndMargin() >> 1) - mPaint.measureText(">") / 2,
                            textY,
                            mPaint);
                }
            }
        } else if (mShowLongLine) {
            // Even without text, long-line mode keeps the strip free. The lengthened bars reach
            // half a text size below bottom and so still end above height - padding.
            bottom -= mPaint.getTextSize();
        }
        mPaint.setStrokeWidth(this.mMutl);
        // 绘制条码
        float left = padding;
        // In long-line mode the bars start after the start margin, leaving that margin for the
        // first digit or an arrow.
        if (mShowLongLine) {
            left += getStartMargin();
        }
        for (int i = 0; i < mCode.length; i++) {
            if (!mShowLongLine) {
                left += mMutl;
                if (mCode[i]) canvas.drawLine(left, top, left, bottom, mPaint);
            } else {
                left += mMutl;
                if (mCode[i]) {
                    // 绘制长条码
                    if (isLongLine(mBarcodeFormat, mCode, i))
                        canvas.drawLine(left, top, left, bottom + mPaint.getTextSize() / 2, mPaint);
                    else canvas.drawLine(left, top, left, bottom, mPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * EAN8 follows the EAN13 layout but splits all eight digits into two groups of four. The start
     * margin holds nothing unless arrows are on, in which case '<' and '>' are centred in the two
     * margins.
     */
    private void drawEAN8Barcode(Canvas canvas, int height, int padding) {
        float top = padding;
        float bottom = height - padding;
        if (mBarcodeParam.showText) {
            bottom -= mPaint.getTextSize();
            if (!mShowLongLine) {
                if (!mJustify)
                    // 文字居中
                    canvas.drawText(mContent, getTextX((int) (padding * 2 + mCode.length * mMutl)), height - padding - mPaint.getTextSize() * 0.15f, mPaint);
                else {
                    mPaint.setTextAlign(Align.LEFT);
                    float textY = height - padding - mPaint.getTextSize() * 0.15f;
                    float endX = padding + mCode.length * mMutl;
                    drawJustifyBarcodeContent(mContent, canvas, padding, endX, textY, mPaint);
                }
            } else {
                mPaint.setTextAlign(Align.LEFT);
                float textY = height - padding - mPaint.getTextSize() * 0.15f;
                float startX = padding + mMutl * 3 + getStartMargin();
                float endX = padding + getStartMargin() + (mCode.length >> 1) * mMutl;
                drawJustifyBarcodeContent(mContent.substring(0, 4), canvas, startX, endX, textY, mPaint);
                startX = padding + getStartMargin() + (2 + (mCode.length >> 1)) * mMutl;
                endX = padding + getStartMargin() + (mCode.length - 2) * mMutl;
                drawJustifyBarcodeContent(mContent.substring(4), canvas, startX, endX, textY, mPaint);
                if (mShowArrow) {
                    canvas.drawText("<", padding + (getStartMargin() >> 1) - mPaint.measureText("<") / 2, textY, mPaint);
                    canvas.drawText(">",
                            padding + getStartMargin() + mMutl * mCode.length + (getEndMargin() >> 1) - mPaint.measureText("<") / 2,
                            textY,
                            mPaint);
                }
            }
        } else if (mShowLongLine) {
            bottom -= mPaint.getTextSize();
        }
        mPaint.setStrokeWidth(this.mMutl);
        // 绘制条码
        float left = padding;
        if (mShowLongLine) {
            left += getStartMargin();
        }
        for (int i = 0; i < mCode.length; i++) {
            if (!mShowLongLine) {
                left += mMutl;
                if (mCode[i]) canvas.drawLine(left, top, left, bottom, mPaint);
            } else {
                left += mMutl;
                if (mCode[i]) {
                    // 绘制长条码
                    if (isLongLine(mBarcodeFormat, mCode, i))
                        canvas.drawLine(left, top, left, bottom + mPaint.getTextSize() / 2, mPaint);
                    else canvas.drawLine(left, top, left, bottom, mPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * 绘制二端对齐的文本
     */
    private static void drawJustifyBarcodeContent(String content, Canvas canvas, float startX, float endX, float textY, Paint mPaint) {
        // Splits the free space (span minus text width) into two equal gaps per character, one on
        // each side. Example: a 100-dot span with 60 dots of text over 4 characters gives gaps of
        // 5. The first character starts 5 in, and each following one sits 10 dots past the
        // previous character's end. Characters are drawn at the translated origin, so callers set
        // Align.LEFT first.
        float blankWidth = (endX - startX - mPaint.measureText(content)) / (content.length() * 2);
        char[] chars = content.toCharArray();
        // This save/restore pair keeps the accumulated translations out of the caller's later bar
        // drawing and leaves the outer save for the draw routine to restore.
        canvas.save();
        canvas.translate(startX + blankWidth, 0);
        canvas.drawText(String.valueOf(chars[0]), 0, textY, mPaint);
        for (int i = 1; i < chars.length; i++) {
            // The offsets accumulate. Each step moves two gaps plus the width of the character
            // just drawn.
            canvas.translate(blankWidth * 2 + mPaint.measureText(String.valueOf(chars[i - 1])), 0);
            canvas.drawText(String.valueOf(chars[i]), 0, textY, mPaint);
        }
        canvas.restore();
    }

    /**
     * Layout used for Code128, Codabar and any other type without its own routine: centred or
     * spread text in a bottom strip, with plain bars above it.
     */
    private void drawNormalBarcode(Canvas canvas, int height, int padding) {
        // 绘制文本
        float top = padding;
        float bottom = height - padding;
        if (mBarcodeParam.showText) {
            bottom -= mPaint.getTextSize();
            if (!mJustify) {
                // 文字居中
                canvas.drawText(
                        mContent, getTextX((int) (padding * 2 + mCode.length * mMutl)), height - padding - mPaint.getTextSize() * 0.15f, mPaint);
            } else {
                mPaint.setTextAlign(Align.LEFT);
                float textY = height - padding - mPaint.getTextSize() * 0.15f;
                float endX = padding + mCode.length * mMutl;
                drawJustifyBarcodeContent(mContent, canvas, padding, endX, textY, mPaint);
            }
        }
        // 绘制条码
        mPaint.setStrokeWidth(this.mMutl);
        float left = padding;
        for (boolean bool : mCode) {
            left += mMutl;
            if (bool) canvas.drawLine(left, top, left, bottom, mPaint);
        }
        canvas.restore();
    }

    /**
     * In long-line mode, UPCA centres the first and last digits, at 80% size, in the start and end
     * margins. It spreads the middle ten digits in two groups of five between fixed module
     * offsets. The substring calls expect 12 characters in mContent.
     */
    private void drawUPCABarcode(Canvas canvas, int height, int padding) {
        float top = padding;
        float bottom = height - padding;
        if (mBarcodeParam.showText) {
            bottom -= mPaint.getTextSize();
            if (!mShowLongLine) {
                if (!mJustify)
                    // 文字居中
                    canvas.drawText(mContent, getTextX((int) (padding * 2 + mCode.length * mMutl)), height - padding - mPaint.getTextSize() * 0.15f, mPaint);
                else {
                    mPaint.setTextAlign(Align.LEFT);
                    float textY = height - padding - mPaint.getTextSize() * 0.15f;
                    float endX = padding + mCode.length * mMutl;
                    drawJustifyBarcodeContent(mContent, canvas, padding, endX, textY, mPaint);
                }
            } else {
                mPaint.setTextAlign(Align.LEFT);
                // 缩小文本
                TextPaint textPaint = new TextPaint(mPaint);
                textPaint.setTextSize(mPaint.getTextSize() * 0.8f);
                float textY = height - padding - mPaint.getTextSize() * 0.15f;
                String startStr = String.valueOf(mContent.charAt(0));
                canvas.drawText(
                        startStr, padding + (getStartMargin() >> 1) - textPaint.measureText(startStr) / 2, textY, textPaint);
                // The left group starts eleven modules past the start margin, and the right group
                // ends ten modules before the bar end. With 95 modules and mMutl 2, the groups
                // span 22 to 94 and 98 to 170 dots past the start margin.
                float startX = padding + mMutl * 11 + getStartMargin();
                float endX = padding + getStartMargin() + (mCode.length >> 1) * mMutl;
                drawJustifyBarcodeContent(mContent.substring(1, 6), canvas, startX, endX, textY, mPaint);
                startX = padding + getStartMargin() + (2 + (mCode.length >> 1)) * mMutl;
                endX = padding + getStartMargin() + (mCode.length - 10) * mMutl;
                drawJustifyBarcodeContent(mContent.substring(6, mContent.length() - 1), canvas, startX, endX, textY, mPaint);
                startStr = String.valueOf(mContent.charAt(mContent.length() - 1));
                canvas.drawText(
                        startStr,
                        padding + getStartMargin() + mMutl * mCode.length + (getEndMargin() >> 1) - textPaint.measureText(startStr) / 2,
                        textY,
                        textPaint);
            }
        } else if (mShowLongLine) {
            bottom -= mPaint.getTextSize();
        }
        mPaint.setStrokeWidth(this.mMutl);
        // 绘制条码
        float left = padding;
        if (mShowLongLine) {
            left += getStartMargin();
        }
        for (int i = 0; i < mCode.length; i++) {
            if (!mShowLongLine) {
                left += mMutl;
                if (mCode[i]) canvas.drawLine(left, top, left, bottom, mPaint);
            } else {
                left += mMutl;
                if (mCode[i]) {
                    // 绘制长条码
                    if (isLongLine(mBarcodeFormat, mCode, i))
                        canvas.drawLine(left, top, left, bottom + mPaint.getTextSize() / 2, mPaint);
                    else canvas.drawLine(left, top, left, bottom, mPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Margins are stored in modules and converted to dots here, truncated to int; EAN13 with mMutl
     * 3 gives a start margin of 33 and an end margin of 21.
     */
    private int getEndMargin() {
        return (int) (mEndMargin * mMutl);
    }

    private int getStartMargin() {
        return (int) (mStartMargin * mMutl);
    }

    /**
     * codeWidth is the full drawn width, including padding on both sides, so CENTER returns its
     * midpoint. LEFT and RIGHT measure from mPadding, not from the draw routine's padding
     * argument.
     */
    private float getTextX(int codeWidth) {
        switch (mPaint.getTextAlign()) {
            case LEFT:
                return mPadding;
            case RIGHT:
                return codeWidth - mPadding;
            case CENTER:
                return codeWidth / 2f;

            default:
                return codeWidth/2f;
        }
    }

    /**
     * The sum is in modules, not dots; updateMultiple multiplies it by mMutl itself.
     */
    private int getTotalMargin() {
        return mStartMargin + mEndMargin;
    }

    /**
     * Copies the per-type options from the param. It sets the paint's text size from Job.value2dot
     * of the param's text size and scale unit, and the constructor's scale depends on that size.
     */
    private void initDefault() {
        mBarcodeFormat = mBarcodeParam.barcodeType;
        mShowLongLine = mBarcodeParam.showLongLine;
        mShowArrow = mBarcodeParam.showArrow;
        mPaint.setTextSize(Job.value2dot(mBarcodeParam.textSize, mBarcodeParam.scaleUnit));
    }

    private boolean isInRange(int value, int range, int start) {
        return (value <= range && value >= start) ? true : false;
    }

    /**
     * Picks bars that are drawn half a text size longer. For EAN8 and EAN13 these are indices 0 to
     * 2, the five around the middle and the last four; with 95 modules that is 0-2, 45-49 and
     * 91-94. UPCA widens the outer runs to eleven modules, giving 0-10 and 84-94. Other types
     * never get long bars.
     */
    private boolean isLongLine(BarcodeType barcodeType, boolean[] code, int index) {
        if (barcodeType == BarcodeType.EAN8 || barcodeType == BarcodeType.EAN13) {
            if (isInRange(index, 2, 0)) return true;
            if (isInRange(index, (code.length / 2) + 2, (code.length / 2) - 2)) return true;
            if (isInRange(index, code.length - 1, code.length - 4)) return true;
            return false;
        } else if (barcodeType == BarcodeType.UPCA) {
            if (isInRange(index, 10, 0)) return true;
            if (isInRange(index, (code.length / 2) + 2, (code.length / 2) - 2)) return true;
            if (isInRange(index, code.length, code.length - 11)) return true;
            return false;
        }
        return false;
    }

    /**
     * Reports only whether the format is one of the three with long bars; it does not look at
     * mShowLongLine.
     */
    private boolean isLongLineBarcode() {
        if (BarcodeType.UPCA == mBarcodeFormat || BarcodeType.EAN13 == mBarcodeFormat || BarcodeType.EAN8 == mBarcodeFormat)
            return true;
        else return false;
    }

    /**
     * Replaces mContent with the form each encoder expects. For EAN8, EAN13 and UPCA,
     * BarcodeUtil.toEAN receives 7, 12 or 11, and getVeriCode's result is appended. The layouts'
     * substring calls assume this yields 8, 13 or 12 characters. Code39 and Codabar use their own
     * converters, and other types keep the content unchanged.
     */
    private void transfer() {
        String newValue = "";
        String code = mContent;
        switch (this.mBarcodeFormat) {
            case EAN8:
                newValue = BarcodeUtil.toEAN(code, 7);
                newValue += BarcodeUtil.getVeriCode(newValue);
                this.mContent = newValue;
                break;
            case EAN13:
                newValue = BarcodeUtil.toEAN(code, 12);
                newValue += BarcodeUtil.getVeriCode(newValue);
                this.mContent = newValue;
                break;
            case UPCA:
                newValue = BarcodeUtil.toEAN(code, 11);
                newValue += BarcodeUtil.getVeriCode(newValue);
                this.mContent = newValue;
                break;
            case Code39:
                mContent = BarcodeUtil.toCode39(code);
                break;
            case Codabar:
                mContent = BarcodeUtil.toCodabar(code);
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes mMutl so the bars fill a target width in dots. In long-line mode the margins,
     * priced at the current mMutl, are subtracted first. Example: a target of 300 with EAN13
     * margins of 18 modules at mMutl 2 leaves 264, and 264 / 95 rounds up to 3.
     */
    private void updateMultiple(int codeWidth) {
        if (mShowLongLine) {
            int realCodeWidth = (int) Math.ceil(codeWidth - getTotalMargin() * mMutl);
            this.mMutl = (float) Math.ceil(realCodeWidth * 1d / this.mCode.length);
        } else {
            this.mMutl = (float) Math.ceil(codeWidth * 1d / this.mCode.length);
        }
    }

    /**
     * Margins are counted in modules. Only the three long-line formats, with long-line mode on,
     * get non-zero margins. In every other case getStartMargin and getEndMargin add nothing to the
     * bitmap width or bar start.
     */
    private void updateTextMargin() {
        if ((mBarcodeFormat == BarcodeType.EAN13 ||
                mBarcodeFormat == BarcodeType.EAN8 ||
                mBarcodeFormat == BarcodeType.UPCA) && mShowLongLine) {
            if (mBarcodeFormat == BarcodeType.UPCA) {
                this.mStartMargin = 9;
                this.mEndMargin = 9;
            } else if (mBarcodeFormat == BarcodeType.EAN13) {
                this.mStartMargin = 11;
                this.mEndMargin = 7;
            } else if (mBarcodeFormat == BarcodeType.EAN8) {
                this.mStartMargin = 7;
                this.mEndMargin = 7;
            }
        } else {
            this.mStartMargin = 0;
            this.mEndMargin = 0;
        }
    }

    /**
     * Returns null when encoding failed. The extra 2 dots of padding apply on every side and are
     * passed to the draw routine. That routine places text and bars against height, so the drawn
     * content ends at height - padding inside a bitmap height + 2 * padding tall.
     */
    public Bitmap drawBarcode(int height, int padding) {
        padding += 2;
        if (this.mCode == null) return null;
        int width = getBarcodeWidth();
        // The bitmap is as wide as the drawn bars: getBarcodeWidth modules of mMutl dots each, plus
        // the long-line margins (already in dots) and the padding on both sides.
        Bitmap bitmap = Bitmap.createBitmap((int) (width * mMutl) + getStartMargin() + getEndMargin() + padding * 2, height + padding * 2, Config.ARGB_4444);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        switch (mBarcodeParam.barcodeType) {
            case Code39:
                drawCode39Barcode(canvas, height, padding);
                break;
            case EAN8:
                drawEAN8Barcode(canvas, height, padding);
                break;
            case EAN13:
                drawEAN13Barcode(canvas, height, padding);
                break;
            case UPCA:
                drawUPCABarcode(canvas, height, padding);
                break;
            default:
                drawNormalBarcode(canvas, height, padding);
                break;
        }
        return bitmap;
    }

    public BarcodeParam getBarcodeParam() {
        return mBarcodeParam;
    }

    /**
     * Width in modules, not dots; drawBarcode multiplies it by mMutl. Returns 0 when encoding
     * failed.
     */
    public int getBarcodeWidth() {
        if (this.mCode == null) return 0;
        return this.mCode.length;
    }


}
