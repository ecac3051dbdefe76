package com.module.mprinter.element.job;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.module.mprinter.element.geometry.Orientation;
import com.module.mprinter.element.geometry.ScaleUnit;
import com.module.mprinter.element.param.QrcodeParam;
import com.module.mprinter.element.param.TextParam;
import com.module.mprinter.element.zxing.BarcodeUtil;
import com.module.mprinter.element.zxing.QRCodeUtil;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.util.BitmapUtil;

import app.printer.BasePrinter;

/**
 * A label or receipt drawn in 8-dot-per-mm units on a white canvas that the printer sizes and
 * scales to its own dots.
 */
public class Job {

    private final BasePrinter mPrinter;
    private final Orientation mOrientation;
    private final int mWidth;
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public Job(BasePrinter printer, float width, float height, ScaleUnit unit, Orientation orientation) {
        mPrinter = printer;
        mOrientation = orientation;
        mWidth = value2dot(width, unit);
        createCanvas(mWidth, value2dot(height, unit));
    }

    /**
     * A receipt of that width in mm; its height follows its text.
     */
    public Job(BasePrinter printer, float width) {
        mPrinter = printer;
        mOrientation = Orientation.Deg0;
        mWidth = value2dot(width, ScaleUnit.mm);
    }

    public static int value2dot(float value, ScaleUnit unit) {
        return unit == ScaleUnit.mm ? DpiKit.mm2dot(value) : Math.round(value);
    }

    private void createCanvas(int width, int height) {
        mBitmap = mPrinter.createBitmap(width, height);
        mBitmap.eraseColor(Color.WHITE);
        mCanvas = new Canvas(mBitmap);
        mCanvas.scale(mPrinter.getScale(), mPrinter.getScale());
    }

    /**
     * The code fills the box from (left, top) to (right, bottom); content it cannot encode draws
     * nothing.
     */
    public void drawQrcode(QrcodeParam param) {
        Bitmap code = QRCodeUtil.createQRCode(param.content, param.errorCorrectionLevel, BarcodeUtil.ENCODE_UTF8);
        if (code == null) {
            return;
        }
        RectF box = new RectF(value2dot(param.left, param.scaleUnit), value2dot(param.top, param.scaleUnit),
                value2dot(param.right, param.scaleUnit), value2dot(param.bottom, param.scaleUnit));
        mCanvas.drawBitmap(code, null, box, null);
    }

    /**
     * The text starts at (left, top): the first line's baseline is at top.
     */
    public void drawText(TextParam param) {
        StaticLayout layout = layout(param, param.isAutoLinefeed);
        mCanvas.save();
        mCanvas.translate(value2dot(param.left, param.scaleUnit),
                value2dot(param.top, param.scaleUnit) - layout.getLineBaseline(0));
        layout.draw(mCanvas);
        mCanvas.restore();
    }

    public Bitmap getPrintBitmap() {
        return BitmapUtil.rotateBitmap(mBitmap, mOrientation.ordinal() * 90);
    }

    /**
     * The text wrapped to the receipt's width, below a top margin of top.
     */
    public Bitmap getReceipt(TextParam param) {
        StaticLayout layout = layout(param, true);
        int top = value2dot(param.top, param.scaleUnit);
        createCanvas(mWidth, top + layout.getHeight());
        mCanvas.translate(value2dot(param.left, param.scaleUnit), top);
        layout.draw(mCanvas);
        return mBitmap;
    }

    /**
     * Lines are as wide as the span from left to right, or to the canvas edge when right is not
     * past left; without wrapping a line is never narrower than its text.
     */
    private StaticLayout layout(TextParam param, boolean wrap) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(value2dot(param.textSize, param.scaleUnit));
        if (param.typeface != null) {
            paint.setTypeface(param.typeface);
        }
        paint.setFakeBoldText((param.textStyle & TextParam.STYLE_BOLD) != 0);
        paint.setUnderlineText((param.textStyle & TextParam.STYLE_UNDERLINE) != 0);
        paint.setStrikeThruText((param.textStyle & TextParam.STYLE_STRIKETHRU) != 0);
        if ((param.textStyle & TextParam.STYLE_ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        if (paint.getTextSize() > 0) {
            paint.setLetterSpacing(value2dot(param.horSpace, param.scaleUnit) / paint.getTextSize());
        }
        int left = value2dot(param.left, param.scaleUnit);
        int right = value2dot(param.right, param.scaleUnit);
        int width = right > left ? right - left : mWidth - left;
        if (!wrap) {
            width = Math.max(width, (int) Math.ceil(Layout.getDesiredWidth(param.content, paint)));
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (param.textAligment == TextParam.TextAligment.Center) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (param.textAligment == TextParam.TextAligment.Right) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(param.content, 0, param.content.length(), paint, Math.max(width, 1))
                .setAlignment(alignment)
                .setLineSpacing(value2dot(param.verSpace, param.scaleUnit), 1f);
        if (param.textAligment == TextParam.TextAligment.TextAlignmentJustified) {
            builder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        return builder.build();
    }
}
