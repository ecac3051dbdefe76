/*
 * Settings for a QR code element: the box and content it encodes, plus the chosen error-correction
 * level passed to the encoder.
 */
package com.module.mprinter.element.param;

import com.module.mprinter.element.zxing.ErrorCorrectionLevel;

public class QrcodeParam extends ContentParam{
    public ErrorCorrectionLevel errorCorrectionLevel;

    public QrcodeParam(float left, float top, float right,
                       float bottom, String content, ErrorCorrectionLevel errorCorrectionLevel) {
        super(left, top, right, bottom, content);
        this.errorCorrectionLevel = errorCorrectionLevel;
    }
}
