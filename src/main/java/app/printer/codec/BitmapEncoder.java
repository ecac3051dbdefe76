/*
 * Converts Android bitmaps into a raster format of a 4-byte size header followed by 1-bit pixels
 * packed eight to a byte, and holds byte-array and zip helpers. The three encode methods share one
 * packing loop: a pixel whose red channel is below the threshold sets a bit, first pixel in the
 * most significant bit, and columns past the last multiple of 8 are dropped. They differ in which
 * XBitmapUtil call prepares the bitmap first, and encodeBitmapDirectional can also walk the pixels
 * in reverse.
 */
package app.printer.codec;

import android.graphics.Bitmap;

import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.util.BitmapUtil;
import com.module.mprinter.util.XBitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BitmapEncoder {

  public static byte[] encodeBitmap(Bitmap bitmap, int threshold) {
    XBitmapUtil.nThresholdSize(bitmap, threshold);

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Four header bytes plus one byte per 8 pixels in each row: width 100 and height 2 give 12*2+4
    // = 28.
    int byteCount = (width / 8) * height + 4;
    byte[] data = new byte[byteCount];
    // i starts at 3 because it is incremented before each write, so the first packed byte lands at
    // data[4], right after the header.
    int i=3, byte_index=0, chunk_index=0;

    for (int y=0; y<bitmap.getHeight(); y++) {
      for (int x=0; x<(bitmap.getWidth()/8)*8; x++) {
        int[] rgb = splitRgb(bitmap.getPixel(x, y));
        // A dark pixel sets bit 0, and the shifts for the following pixels move it up, so the
        // first of each group of 8 ends as bit 7 (0x80).
        if (rgb[0] < threshold) {
          byte_index++;
          byte_index &= 0xFF;
        }
        chunk_index++;
        if (chunk_index==8) {
          i++;
          data[i] = (byte)byte_index;
          chunk_index = 0;
          byte_index = 0;
        }
        else {
          byte_index <<= 1;
          byte_index &= 0xFF;
        }
      }
    }
    // The header is little-endian: width 100 px is 12 bytes, so data[0]=12 and data[1]=0; height
    // 300 gives data[2]=44 and data[3]=1.
    data[0] = (byte)(width / 8 % 256);
    data[1] = (byte)(width / 8 / 256);
    data[2] = (byte)(height % 256);
    data[3] = (byte)(height / 256);

    return data;
  }

  public static int[] splitRgb(int i) {
    return new int[] { (0xff0000 & i) >> 16, (0xff00 & i) >> 8, i & 255 };
  }

  public static byte[] intToBytes(int i) {
    byte[] data = new byte[4];
    for (int j=0; j<4; j++) {
      // Subtraction binds before the shift, so j=0 shifts by 24 and the result is big-endian:
      // 0x01020304 becomes {1,2,3,4}.
      data[j] = (byte)(i >> 24 - j * 8);
    }
    return data;
  }

  public static void unzip(File file, String path) throws IOException {
    // Entries resolving outside the target directory are skipped
    String rootPath = new File(path).getCanonicalPath();
    // Appending the separator makes the prefix test reject a sibling such as /out2 when the root
    // is /out.
    if (!rootPath.endsWith(File.separator)) {
      rootPath += File.separator;
    }

    try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file))) {

      ZipEntry entry;
      while((entry = zipInputStream.getNextEntry()) != null) {
        String entryName = entry.getName();
        if (entry.isDirectory()) {
          // Directory entry names end with a slash; the last character is removed before the path
          // is built.
          entryName = entryName.substring(0, entryName.length()-1);
          File dir = new File(path + File.separator + entryName);
          if (!dir.getCanonicalPath().startsWith(rootPath)) {
            continue;
          }
          dir.mkdirs();
        }
        else {
          File file_entry = new File(path + File.separator + entryName);
          if (!file_entry.getCanonicalPath().startsWith(rootPath)) {
            continue;
          }

          // Missing parent directories are created first; an existing file is overwritten by the
          // FileOutputStream below.
          if (!file_entry.exists()) {
            file_entry.getParentFile().mkdirs();
            file_entry.createNewFile();
          }
          try (FileOutputStream fileOutputStream = new FileOutputStream(file_entry)) {
            byte[] bytes = new byte[1024];

            int read;
            // read on a ZipInputStream returns -1 at the end of the current entry, so this loop
            // copies exactly one entry.
            while ((read = zipInputStream.read(bytes)) != -1) {
              fileOutputStream.write(bytes, 0, read);
              fileOutputStream.flush();
            }
          }
        }
      }
    }
  }

  public static byte[] getPaperTypeCommand(int paperType) {
    // Maps three paper types to one-byte arrays and returns null for every other type, so callers
    // must check for null.
    return paperType != PaperType.CLEARANCE
        ? (paperType != PaperType.CONTINUOUS
            ? (paperType != PaperType.BLACK_LABEL ? null : new byte[] { 38 })
            : new byte[] { 11 })
        : new byte[] { 10 };
  }

  public static byte[] encodeBitmapFixed(Bitmap bitmap, int threshold) {
    XBitmapUtil.nThreshold(bitmap);

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int byteCount = (width / 8) * height + 4;
    byte[] data = new byte[byteCount];
    int i=3, byte_index=0, chunk_index=0;

    for (int y=0; y<bitmap.getHeight(); y++) {
      for (int x=0; x<(bitmap.getWidth()/8)*8; x++) {
        int[] rgb = splitRgb(bitmap.getPixel(x, y));
        if (rgb[0] < threshold) {
          byte_index++;
          byte_index &= 0xFF;
        }
        chunk_index++;
        if (chunk_index==8) {
          i++;
          data[i] = (byte)byte_index;
          chunk_index = 0;
          byte_index = 0;
        }
        else {
          byte_index <<= 1;
          byte_index &= 0xFF;
        }
      }
    }
    data[0] = (byte)(width / 8 % 256);
    data[1] = (byte)(width / 8 / 256);
    data[2] = (byte)(height % 256);
    data[3] = (byte)(height / 256);

    return data;
  }

  public static byte[] encodeBitmapDirectional(Bitmap bitmap, int threshold, boolean reverse) {
    XBitmapUtil.nThreshold(bitmap);

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int byteCount = (width / 8) * height + 4;
    byte[] data = new byte[byteCount];
    int i=3, byte_index=0, chunk_index=0;

    // Reverse walks from the bottom-right pixel to the top-left, so the packed rows come out
    // turned 180 degrees while the header still gives the same width and height.
    if (reverse) {
      for (int y=bitmap.getHeight()-1; y>=0; y--) {
        // Starting at the last column inside the multiple of 8 drops the same trailing columns as
        // the forward walk.
        for (int x=(bitmap.getWidth()/8)*8-1; x>=0; x--) {
          int[] rgb = BitmapUtil.getRGB(bitmap.getPixel(x, y));
          if (rgb[0] < threshold) {
            byte_index++;
            byte_index &= 0xFF;
          }
          chunk_index++;
          if (chunk_index==8) {
            i++;
            data[i] = (byte)byte_index;
            chunk_index = 0;
            byte_index = 0;
          }
          else {
            byte_index <<= 1;
            byte_index &= 0xFF;
          }
        }
      }
    }
    else {
      for (int y=0; y<bitmap.getHeight(); y++) {
        for (int x=0; x<(bitmap.getWidth()/8)*8; x++) {
          int[] rgb = splitRgb(bitmap.getPixel(x, y));
          if (rgb[0] < threshold) {
            byte_index++;
            byte_index &= 0xFF;
          }
          chunk_index++;
          if (chunk_index==8) {
            i++;
            data[i] = (byte)byte_index;
            chunk_index = 0;
            byte_index = 0;
          }
          else {
            byte_index <<= 1;
            byte_index &= 0xFF;
          }
        }
      }
    }

    data[0] = (byte)(width / 8 % 256);
    data[1] = (byte)(width / 8 / 256);
    data[2] = (byte)(height % 256);
    data[3] = (byte)(height / 256);

    return data;
  }

  public static byte[] appendByte(byte[] originalBytes, byte b) {
    byte[] appender = new byte[1];
    appender[0] = b;

    return concat(originalBytes, appender);
  }

  /**
   * Lengths are summed first so one exact-size array is allocated, then each input is copied in
   * argument order; a null argument throws NullPointerException at datum.length.
   */
  public static byte[] concat(byte[]... data) {
    int size = 0;
    for (byte[] datum : data) {
      size += datum.length;
    }
    byte[] result = new byte[size];
    int index = 0;

    for (byte[] datum : data) {
      System.arraycopy(datum, 0, result, index, datum.length);
      index += datum.length;
    }
    return result;
  }
}
