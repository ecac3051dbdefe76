package com.module.mprinter.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

/**
 * Pixel colors are handled as packed ARGB ints, with 8 bits per channel.
 */
public class BitmapUtil {

    /**
     * 将RGB转换成灰度值, RGB值在0-255之间
     *
     * @param R 红色分量
     * @param G 绿色分量
     * @param B 蓝色分量
     * @return 灰度值
     */
    private static int RGB2Gray(int R, int G, int B) {
        //计算灰度值
        int gray = (int) (0.299 * R + 0.587 * G + 0.114 * B);
        // The weights sum to 1, so 0–255 inputs give 0–255, truncated, e.g. pure red 255 gives 76.
        return gray;
    }

    /**
     * 将Bitmap转成灰度Bitmap
     *
     * @param bitmap 输入需要转换的Bitmap
     * @return 灰度图
     */
    public static Bitmap bgr2Gray(Bitmap bitmap) {
        //得到图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //遍历图片像素点
        Bitmap imgGray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //获取源颜色的ARGB值
                int pixelColor = bitmap.getPixel(j, i);
                // argb[0] keeps alpha in bits 24–31, so it can be ORed back without shifting.
                int[] argb = BitmapUtil.getARGB(pixelColor);
                //计算灰度值
                int gray = (int) (0.299 * argb[1] + 0.587 * argb[2] + 0.114 * argb[3]);
                if (gray > 255) {
                    gray = 255;
                }
                //argb[0]为保持原位的alpha位
                int newColor = argb[0] | gray << 16 | gray << 8 | gray;
                imgGray.setPixel(j, i, newColor);
            }
        }
        // The input is recycled, so callers must not use it afterwards.
        bitmap.recycle();
        return imgGray;
    }

    /**
     * 从一个32位的颜色中返回一个长度为4的数组
     *
     * @param colorValue 16进制的颜色值
     * @return 一个包含有A, R, G, B四个值的数组, A为保持原位的alpha位, R, G, B为0-255
     */
    public static int[] getARGB(int colorValue) {
        // A is left unshifted, e.g. 0x80FF0000 gives A = 0x80000000 (a negative int) and R = 255.
        int A = colorValue & 0xff000000;
        // The mask runs before the shift, so sign extension of the top byte can't leak into R.
        int R = (colorValue & 0x00ff0000) >> 16;
        int G = (colorValue & 0x0000ff00) >> 8;
        int B = (colorValue & 0x000000ff);
        return new int[]{A, R, G, B};
    }

    /**
     * @param colorValue 获取值
     * @return 返回{@code colorValue}的灰度值
     */
    public static int getGray(int colorValue) {
        // Only the blue byte is read. It is the gray value only when R = G = B, as in bgr2Gray
        // output.
        return colorValue & 0x000000ff;
    }

    /**
     * 从一个16进制的颜色中返回一个长度为3的数组
     *
     * @param colorValue 16进制的颜色值
     * @return 一个包含有RGB三个值的数组
     */
    public static int[] getRGB(int colorValue) {
        int R = (colorValue & 0x00ff0000) >> 16;
        int G = (colorValue & 0x0000ff00) >> 8;
        int B = (colorValue & 0x000000ff);
        return new int[]{R, G, B};
    }

    /**
     * 将图像的灰度进行偏移
     *
     * @param colorValue 需要处理的色值
     * @param offset     值(从0~255)的整数
     * @return 处理后的色值
     */
    public static int grayOffset(int colorValue, int offset) {

        // The blue byte is taken as the gray. With offset 0–255 only the upper end needs clamping,
        // e.g. 200 + 100 gives 255.
        int alpha = colorValue & 0xff000000;
        int gray = (colorValue & 0x000000ff) + offset;
        if (gray > 255) {
            gray = 255;
        }
        return alpha | (gray << 16) | (gray << 8) | gray;
    }

    /**
     * 将Bitmap转成灰度，并使用佛洛伊德抖动处理
     *
     * @param bitmap 需要处理的Bitmap
     * @return 从图片转换的新的Bitamp
     */
    public static Bitmap halftone(Bitmap bitmap) {
        int pix[], gray[];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int W = width;
        int H = height;
        int k = W * H;
        pix = new int[k];
        bitmap.getPixels(pix, 0, W, 0, 0, W, H);
        gray = new int[k];
        int grayLevel;   //灰度级
        for (int y = 0; y < H; y++) {//对图片的每一个点进行灰度计算
            for (int x = 0; x < W; x++) {
                int pixColor = bitmap.getPixel(x, y);
                //获取该点颜色的三原色
                int red = ((pixColor & 0x00ff0000) >> 16);
                int green = ((pixColor & 0x0000ff00) >> 8);
                int blue = (pixColor & 0x000000ff);
                grayLevel = (int) RGB2Gray(red, green, blue);
                // Row-major index: pixel (x, y) is at y * W + x.
                gray[y * W + x] = grayLevel;
            }
        }
        int lastGray = 0;
        for (int i = 0; i < H; i++) {//使用佛洛伊德抖动的方法对二值化图片进行抖动处理
            for (int j = 0; j < W; j++) {
                // Error spreads 3/8 right, 3/8 down and 1/4 down-right, with integer division. For
                // example, an error of 100 sends 37, 37 and 25. The last pixel passes nothing on.
                int index = i * W + j;
                lastGray = gray[index];
                // 128 and above becomes white with a negative error (200 → -55). Darker pixels
                // become black and pass on their full value (100 → +100).
                if (lastGray >= 128) {
                    pix[index] = 0xffffffff;
                    lastGray -= 255;
                } else {
                    pix[index] = 0xff000000;
                }
                //分情况进行处理
                if (j < W - 1 && i < H - 1) {
                    //第一种情况，该点为中间的点，右边边和下边均存在
                    gray[index + 1] += lastGray * 3 / 8;
                    gray[index + W] += lastGray * 3 / 8;
                    gray[index + W + 1] += lastGray / 4;
                } else if (j == W - 1 && i < H - 1) {
                    //第二种情况，该点是右边的点时，右边不存在
                    gray[index + W] += lastGray * 3 / 8;
                } else if (j < W - 1 && i == H - 1) {
                    //第三种情况，该点是下边的点时，下边不存在
                    gray[index + 1] += lastGray / 4;
                }
            }
        }
        // A new bitmap is returned, and unlike bgr2Gray the input is not recycled.
        Bitmap mBitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pix, 0, W, 0, 0, W, H);
        return mBitmap;
    }

    /**
     * 获取旋转一定角度后的Bitmap
     *
     * @param bitmap 需要处理的图片
     * @param angle  需要旋转的角度，顺时针方向
     * @return 返回旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // Multiples of 360, including 0 and -360, return the same instance. This is checked before
        // null, so a null bitmap returns null either way.
        if (angle % 360 == 0) {
            return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(angle);

        // filter false uses nearest sampling. Angles that aren't multiples of 90 enlarge the
        // output to the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
    }

    /**
     * 将灰度图，根据{@code threshold}阈值，生成全黑或全白的图片
     *
     * @param source    需要被处理的图片，若传入彩色图片时，默认先将其转换成灰度图
     * @param threshold 阈值
     * @return 返回阈值处理后的图片
     */
    public static Bitmap threshold(Bitmap source, int threshold) {
        //得到图片的宽高
        int width = source.getWidth();
        int height = source.getHeight();
        //遍历图片像素点
        Bitmap imgGray = BitmapUtil.bgr2Gray(source);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //获取源颜色的ARGB值
                int pixelColor = imgGray.getPixel(j, i);
                int gray = BitmapUtil.getGray(pixelColor);
                int newColor;   //要设置的新的颜色
                // A gray equal to threshold turns black, e.g. with 127, 127 is black and 128 is
                // white.
                if (gray > threshold) {
                    newColor = 0xffffffff;  //全白
                } else {
                    newColor = 0xff000000;  //全黑
                }
                imgGray.setPixel(j, i, newColor);
            }
        }
        return imgGray;
    }

    /**
     * Creates a thumbnail of the bitmap to the target size.If the target width or target height is 0,
     * then proportional zoom out according to the width and height of the original image.
     *
     * @param source       Bitmap
     * @param targetWidth  int
     * @param targetHeight int
     * @return Bitmap
     */
    public static Bitmap thumbnail(Bitmap source, int targetWidth, int targetHeight) {

        // 0 means derive that side from the source aspect ratio. Both 0 keeps the source size.
        if (targetWidth < 0 || targetHeight < 0) {
            throw new IllegalArgumentException("传入的目标宽高不能小于0， width:" + targetWidth + ", height:" + targetHeight);
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        if (targetWidth == 0 && targetHeight == 0) {
            targetWidth = srcWidth;
            targetHeight = srcHeight;
        } else if (targetWidth == 0) {
            // e.g. a 400x200 source with height 100 gives width 200.
            targetWidth = (int) (((float) srcWidth / (float) srcHeight) * targetHeight);
        } else if (targetHeight == 0) {
            // e.g. a 400x200 source with width 100 gives height 50, truncated.
            targetHeight = (int) (((float) srcHeight / (float) srcWidth) * targetWidth);
        }
        // Scales and center-crops to exactly the target size.
        return ThumbnailUtils.extractThumbnail(source, targetWidth, targetHeight);
    }
}
