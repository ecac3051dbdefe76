package com.module.mprinter.element.zxing;

/**
 * Error correction levels of a QR code.
 */
public enum ErrorCorrectionLevel {

  /**
   * Mapped by name in QRCodeUtil, so declaration order is not strength order.
   */
  L,
  M,
  H,
  Q;
  
  
}
