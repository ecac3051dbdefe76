/*
 * Renders text as a QR code bitmap through ZXing's QRCodeWriter, encoding it as UTF-8 with the
 * caller's error correction level and no margin. Set modules are painted black and the rest white
 * into an ARGB_8888 Bitmap sized to the returned matrix. The local ErrorCorrectionLevel enum maps
 * one to one onto ZXing's levels, and any failure returns null instead of throwing.
 */
package com.module.mprinter.element.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

	/**
	 * Requested width and height in pixels. ZXing scales the module grid to fit, and the bitmap
	 * takes the matrix's actual dimensions.
	 */
	private final static int CODE_SIZE = 150;

	public static Bitmap createQRCode(String url, ErrorCorrectionLevel level,
			int encodeType) {
		try {
			Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A null level makes this switch throw NullPointerException, which the catch below
			// turns into a null result.
			switch (level) {
				case H:
					hashtable
							.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
					break;
				case Q:
					hashtable
							.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.Q);
					break;
				case M:
					hashtable
							.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M);
					break;
				case L:
					hashtable
							.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L);
					break;
			}
			hashtable.put(EncodeHintType.MARGIN, 0);
			BitMatrix matrix = null;
			matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
					CODE_SIZE, CODE_SIZE, hashtable);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					if (matrix.get(j, i)) {
						pixels[i * width + j] = 0xff000000;
					} else {
						pixels[i * width + j] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
		}
		  
		  return null;
	}

  
}
