/*
 * Turns text into one-dimensional barcode bitmaps, and sizes or cleans that text beforehand, using
 * ZXing's writers. There are two parallel APIs, one keyed by the int BAR_TYPE_ constants and one
 * by the BarcodeType enum. In each, a width helper encodes the contents once to learn the module
 * count, then createBarcode asks MultiFormatWriter for a matrix of that width and paints set bits
 * black and clear bits white into an ARGB_8888 Bitmap. The toCode39, toCodabar and toEAN helpers
 * replace characters a symbology cannot encode with '0' so a later encode does not throw, and
 * getVeriCode computes the EAN/UPC check digit. Every member is static and no mutable state is
 * shared.
 */
package com.module.mprinter.element.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.Hashtable;

public class BarcodeUtil {
	/**
	 * Barcode
	 */
	public static final int BAR_TYPE_CODE_128 = 0;
	public static final int BAR_TYPE_CODE_39 = 1;
	public static final int BAR_TYPE_CODA = 2;
	public static final int BAR_TYPE_EAN_8 = 3;
	public static final int BAR_TYPE_EAN_13 = 4;
	public static final int BAR_TYPE_UPC_A = 5;
	
	public static final int ENCODE_GBK = 2;
	public static final int ENCODE_ISO8 = 3;
	public static final int ENCODE_UTF8 = 1;

	public static final int ERROR_CORRECTION_LEVEL_H = 4;
	public static final int ERROR_CORRECTION_LEVEL_L = 1;
	public static final int ERROR_CORRECTION_LEVEL_M = 2;
	public static final int ERROR_CORRECTION_LEVEL_Q = 3;

	/**
	 * Width value 0 tells the BarcodeType overload of createBarcode to use the encoded module
	 * count as the bitmap width, giving one pixel per module.
	 */
	private static final int CODE_WIDTH = 0;

	/**
	 * Returns a width that is a whole multiple of the module count, so every module gets the same
	 * integer number of pixels. d is the requested width over the module count, rounded up, or
	 * rounded down when the rounded-up width exceeds maxWidth. Example: with 100 modules, width
	 * 350 and maxWidth 384, d is 3.5; 400 is too wide, so 300 is returned. Types without a case
	 * here, including BAR_TYPE_UPC_A, get the requested width back unchanged.
	 */
	public static int barcodeWidth(String contents, int type, int width,
			int maxWidth) {
		boolean[] code = null;
		switch (type) {
		case BarcodeUtil.BAR_TYPE_CODE_128:
			code = new Code128Writer().encode(contents);
			break;
		case BarcodeUtil.BAR_TYPE_CODE_39:
			code = new Code39Writer().encode(contents);
			break;
		case BarcodeUtil.BAR_TYPE_CODA:
			code = new CodaBarWriter().encode(contents);
			break;
		case BarcodeUtil.BAR_TYPE_EAN_8:
			code = new EAN8Writer().encode(contents);
			break;
		case BarcodeUtil.BAR_TYPE_EAN_13:
			code = new EAN13Writer().encode(contents);
			break;
		default:
			return width;
		}

		int codeWidth = code.length;
		// Math.max keeps d at least 1, so a requested width of 50 for 100 modules still yields
		// 100, one pixel per module.
		double d = (double) Math.max(width, codeWidth) / codeWidth;
		codeWidth *= Math.ceil(d);
		if (codeWidth > maxWidth) {
			codeWidth = code.length * (int) Math.floor(d);
		}

		return codeWidth;
	}
	
	/**
	 * Returns the number of modules of the encoded barcode.
	 * @param contents
	 * @param type
	 * @return
	 */
	public static int barcodeWidth(String contents, BarcodeType type) {
		OneDimensionalCodeWriter writerTemp;
		switch (type) {
		case Code128:
			writerTemp = new Code128Writer();
			break;
		case Code39:
			writerTemp = new Code39Writer();
			break;
		case Codabar:
			writerTemp = new CodaBarWriter();
			break;
		case EAN8:
			writerTemp = new EAN8Writer();
			break;
		case EAN13:
			writerTemp = new EAN13Writer();
			break;
		// Any other type is treated as UPC-A: the prefixed 0 turns the 12 digits into a 13-digit
		// EAN-13 code, which draws the same bars, so the module count is the same.
		default:
			writerTemp = new EAN13Writer();
			contents = "0" + contents;
			break;
		}
		boolean[] code = writerTemp.encode(contents);
		return code.length;
	}

	/**
	 * Renders an int-keyed barcode type, passing ZXing the width from barcodeWidth with 384 as its
	 * maxWidth. Returns null when the writer rejects the contents with WriterException or
	 * IllegalArgumentException.
	 */
	public static Bitmap createBarcode(String contents, int width, int height,
			int barType, int encodeType) {
		Bitmap bitmap = null;

		int codeWidth = barcodeWidth(contents, barType, width, 384);
		Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
		// MARGIN 0 removes the side margin ZXing adds by default, so the bars start at the
		// bitmap's left edge.
		hashtable.put(EncodeHintType.MARGIN, 0);
		hashtable.put(EncodeHintType.ERROR_CORRECTION, 4);
		try {
			BitMatrix matrix = null;
			switch (barType) {
			case BAR_TYPE_CODE_128:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.CODE_128, codeWidth, height, hashtable);
				break;
			case BAR_TYPE_CODE_39:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.CODE_39, codeWidth, height, hashtable);
				break;
			case BAR_TYPE_CODA:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.CODABAR, codeWidth, height, hashtable);
				break;
			case BAR_TYPE_EAN_8:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.EAN_8, codeWidth, height, hashtable);
				break;
			case BAR_TYPE_EAN_13:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.EAN_13, codeWidth, height, hashtable);
				break;
			// BAR_TYPE_UPC_A and any unknown type land here, and for them codeWidth is simply the
			// requested width.
			default:
				matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.UPC_A, codeWidth, height, hashtable);
				break;
			}

			int width1 = matrix.getWidth();
			int height1 = matrix.getHeight();
			int[] pixels = new int[width1 * height1];
			// Fills row by row: pixel (j, i) goes to index i * width1 + j, black for a set module
			// and opaque white otherwise, matching the stride given to setPixels.
			for (int i = 0; i < height1; i++) {
				for (int j = 0; j < width1; j++) {
					if (matrix.get(j, i)) {
						pixels[i * width1 + j] = 0xff000000;
					} else {
						pixels[i * width1 + j] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width1, height1,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);

		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	
	/**
	 * Creates a barcode bitmap; null contents fall back to a zero-filled default.
	 * @param contents
	 * @param type
	 * @param width 0 to use the encoded module count
	 * @param height 
	 * @return
	 */
	public static Bitmap createBarcode(String contents, BarcodeType type, int width, int height) {
		Bitmap bitmap = null;
		Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
		hashtable.put(EncodeHintType.MARGIN, 0);
		hashtable.put(EncodeHintType.ERROR_CORRECTION, 4);
		
		try {
			BitMatrix matrix;
			switch (type) {
			case Code128:
				// Each branch substitutes a default of the length its symbology accepts when
				// contents is null, then fills in the width before encoding. The Codabar default
				// is wrapped in '*'.
				if (contents == null) {
					contents = "00000000";
				}
				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.CODE_128, width,
				                                        height, hashtable);
				break;
			case Code39:
				if (contents == null) {
					contents = "00000000";
				}
				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.CODE_39, width, height,
				                                        hashtable);
				break;
			case Codabar:
				if (contents == null) {
					contents = "*00000000*";
				}
				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.CODABAR, width, height,
				                                        hashtable);
				break;
			case EAN8:
				if (contents == null) {
					contents = "00000000";
				}
				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.EAN_8, width, height,
				                                        hashtable);
				break;
			case EAN13:
				if (contents == null) {
					contents = "0000000000000";
				}
				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.EAN_13, width, height,
				                                        hashtable);
				break;
			// Covers UPC-A and any other enum value. barcodeWidth prefixes 0 internally, so the
			// 12-digit default gives the 95-module EAN-13 count.
			default:// UPC-A

				if (contents == null) {
					contents = "000000000000";
				}

				if (width == CODE_WIDTH) {
					width = barcodeWidth(contents, type);
				}
				matrix = new MultiFormatWriter().encode(contents,
				                                        BarcodeFormat.UPC_A, width, height,
				                                        hashtable);
				break;
			}

			int width1 = matrix.getWidth();
			// Uses the requested height rather than matrix.getHeight(), so the loop and setPixels
			// assume the writer returned exactly that many rows.
			int[] pixels = new int[width1 * height];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width1; j++) {
					if (matrix.get(j, i)) {
						pixels[i * width1 + j] = 0xff000000;
					} else {
						pixels[i * width1 + j] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width1, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height);

		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return bitmap;
		
	}
	
	/**
	 * Crops a zxing matrix to its enclosing rectangle, removing the white border.
	 * @param holdBar
	 * @return
	 */
	public static BitMatrix deleteWhite(BitMatrix holdBar){
		// rec holds the left, top, width and height of the smallest box covering every set bit.
		// Copying from that offset moves the content to the origin.
		int[] rec = holdBar.getEnclosingRectangle(); 
		int resWidth = rec[2]; 
		int resHeight = rec[3]; 
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); 
		resMatrix.clear(); 
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (holdBar.get(i + rec[0], j + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}
	
	/**
	 * Encodes the contents into barcode modules; Codabar gets "A" start/stop
	 * characters, and any other non-EAN type is encoded as EAN-13 with a leading 0.
	 * @param contents
	 * @param type
	 * @return the modules, or null if the contents are invalid
	 */
	public static boolean[] encode(String contents, BarcodeType type) {
		boolean[] code = null;
		try {
			if (type == BarcodeType.Code128) {
				
				code = new Code128Writer().encode(contents);
			}else if (type == BarcodeType.Code39) {
				
				code = new Code39Writer().encode(contents);
			}else if (type == BarcodeType.Codabar) {
				
				// For example, "123" is encoded as "A123A".
				contents = "A" + contents + "A";
				code = new CodaBarWriter().encode(contents);
			} else if (type == BarcodeType.EAN8) {
				code = new EAN8Writer().encode(contents);
			}else if (type == BarcodeType.EAN13) {
				
				code = new EAN13Writer().encode(contents);
			} else {
				contents = "0" + contents;
				code = new EAN13Writer().encode(contents);
			}
	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		return code;
	}
	
	/**
	 * Returns the number of modules of the encoded barcode.
	 * @param contents
	 * @param barType
	 * @return -1 if the contents contain invalid characters
	 */
	public static int encodeWidth(String contents, int barType){
		// Unlike encode, Codabar contents are encoded as given, with no start/stop characters
		// added. UPC-A and unknown types go through EAN-13 with a prepended 0.
		boolean[] code = null;
		try {
			switch (barType) {
			case BAR_TYPE_CODE_128:
				code = new Code128Writer().encode(contents);
				break;
			case BAR_TYPE_CODE_39:
				code = new Code39Writer().encode(contents);
				break;
			case BAR_TYPE_CODA:
				code = new CodaBarWriter().encode(contents);
				break;
			case BAR_TYPE_EAN_8:
				code = new EAN8Writer().encode(contents);
				break;
			case BAR_TYPE_EAN_13:
				code = new EAN13Writer().encode(contents);
				break;
			default:
				contents = "0" + contents;
				code = new EAN13Writer().encode(contents);
			}
		} catch (IllegalArgumentException e) {
			return -1;
		}
		return code.length;
	}

	/**
	 * Replaces each non-digit with '0' one for one, so the length does not change and positions in
	 * sb and contents stay aligned during the loop.
	 */
	private static String toDigit(String contents) {
		StringBuilder sb = new StringBuilder(contents);
		for (int i = 0; i < contents.length(); i++) {
			if (Character.isDigit(contents.charAt(i))) {
				continue;
			}
			sb.replace(i, i + 1, "0");
		}
		return sb.toString();
	}

	/**
	 * Computes the check digit for the given digits.
	 * 
	 * @param codeId
	 * @return the check digit, or -1 if codeId contains a non-digit
	 */
	public static int getVeriCode(String codeId) {
		// The appended 0 holds the check position, so after reversal the rightmost data digit sits
		// at index 1 and gets weight 3. Example: "123" becomes "0321"; odd indexes sum to 3+1=4
		// and even indexes to 0+2=2; 4*3+2=14, 14 mod 10 is 4, and the check digit is 10-4=6. A
		// sum ending in 0 leaves check at 0.
		codeId = codeId + "0";
		String strReverse = "";
		for (int i = 0; i < codeId.length(); i++) {
			strReverse += codeId.charAt(codeId.length() - i - 1);
		}
		int a = 0;
		int b = 0;
		int check = 0;

		for (int i = 0; i < strReverse.length(); i++) {
			if ((i + 1) % 2 == 0) {
				try {
					a += Integer.parseInt(String.valueOf(strReverse.charAt(i)));
				} catch (Exception e) {
					return -1;
				}
			} else {
				try {
					b += Integer.parseInt(String.valueOf(strReverse.charAt(i)));
				} catch (Exception e) {
					return -1;
				}
			}
		}
		int result = (a * 3 + b);
		result = result % 10;
		if (result != 0) {
			result = 10 - result;
			check = result;
		}
		return check;
	}

	/**
	 * Upper-cases the contents and replaces every character not in validCode with 0.
	 * 
	 * @param contents
	 * @param validCode
	 * @return
	 */
	private static String validCotent(String contents, String validCode) {
		// Upper-casing first lets lowercase letters survive the Code 39 set, so "ab#" becomes
		// "AB0".
		contents = contents.toUpperCase();
		StringBuilder sb = new StringBuilder(contents);
		for (int i = 0; i < contents.length(); i++) {
			if (validCode.indexOf(contents.charAt(i)) < 0) {
				sb.replace(i, i + 1, "0");
			}
		}
		return sb.toString();
	}

	public static String toCode39(String contents) {
		// The Code 39 character set: digits, upper-case letters, space and - . * $ / + %.
		String validCode = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
		return validCotent(contents, validCode);
	}

	public static String toCodabar(String contents) {
		// Only digits and these six symbols are kept; letters, including Codabar's A to D
		// start/stop characters, become 0. Start/stop characters therefore have to be added after
		// this call, as encode does.
		String validCode = "0123456789/:.+-$";
		return validCotent(contents, validCode);
	}

	/**
	 * Pads with zeros or truncates to codeLength and replaces non-digits with 0.
	 * 
	 * @param contents
	 * @param codeLength
	 * @return
	 */
	public static String toEAN(String contents, int codeLength) {
		// Example with codeLength 8: "12ab" is padded to "12ab0000" and becomes "12000000", while
		// "1234567890" is cut to "12345678". No check digit is added here; getVeriCode computes
		// one separately.
		StringBuilder sbContent = new StringBuilder(contents);
		while (sbContent.length() < codeLength) {
			sbContent.append(0);
		}
		contents = sbContent.substring(0, codeLength);
		contents = toDigit(contents);
		return contents;
	}

}
