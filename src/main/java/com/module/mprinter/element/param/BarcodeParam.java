/*
 * Holds the settings for one barcode element: its bounding box and content inherited from the text
 * settings, plus the symbology and display flags. The static helpers work out the box from a
 * centre point and a size, then call the single constructor.
 */
package com.module.mprinter.element.param;

import com.module.mprinter.element.zxing.BarcodeType;

public class BarcodeParam extends TextParam {
    public BarcodeType barcodeType;
    public boolean isForceResize;
    public boolean showAsterisk;
    public boolean showLongLine;
    public boolean showArrow;
    /**
     * Human-readable text is shown by default; the other display flags start false.
     */
    public boolean showText = true;


    public BarcodeParam(float left, float top, float right,
                        float bottom, String content, BarcodeType barcodeType) {
        // The text size is fixed at 2 here; callers can overwrite the public textSize field
        // afterwards.
        super(left, top, right, bottom, content, 2);
        this.barcodeType = barcodeType;
    }

    /**
     * Centres the box on both axes, for example centerX 50 and sonWidth 40 give left 30 and right
     * 70; the vertical edges are found the same way.
     */
    public static BarcodeParam getParamByCenter(float centerX, float sonWidth, float centerY,
                                            float sonHeight, String content, BarcodeType barcodeType) {
        float left = centerX - sonWidth/2;
        float right = centerX + sonWidth/2;
        float top = centerY - sonHeight/2;
        float bottom = centerY + sonHeight/2;
        return new BarcodeParam(left, top, right, bottom, content, barcodeType);
    }


    /**
     * Centres only horizontally; the given top and bottom are used unchanged.
     */
    public static BarcodeParam getParamByCenterX(float centerX, float sonWidth, float top,
                                             float bottom, String content, BarcodeType barcodeType){

        float left = centerX - sonWidth/2;
        float right = centerX + sonWidth/2;
        return new BarcodeParam(left, top, right, bottom, content, barcodeType);
    }

    /**
     * Centres only vertically; the given left and right are used unchanged.
     */
    public static BarcodeParam getParamByCenterY(float centerY, float sonHeight, float left,
                                             float right, String content, BarcodeType barcodeType) {
        float top = centerY - sonHeight/2;
        float bottom = centerY + sonHeight/2;
        return new BarcodeParam(left, top, right, bottom, content, barcodeType);
    }

}
