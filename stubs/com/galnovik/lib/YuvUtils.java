package com.galnovik.lib;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native libyuv wrapper, which can't be had: the same conversions,
 * computed in Java. I420 is a full Y plane, then U and V planes of ((w+1)/2) x ((h+1)/2); the
 * colour conversion is BT.601 with video range, as libyuv's.
 */
public class YuvUtils {

    /** The pixel buffer of rgbToYuvBylibyuv, sized by allocateMemo. */
    private static int[] argb;

    public static void allocateMemo(int yuvLength, int argbLength, int dstYuvLength) {
        argb = new int[argbLength / 4];
    }

    public static void releaseMemo() {
        argb = null;
    }

    /** RGBA bytes (rows of rowStride bytes) to I420. */
    public static void RgbaToI420(byte[] rgba, byte[] i420, int rowStride, int width, int height) {
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = y * rowStride + x * 4;
                px[y * width + x] = (rgba[o] & 0xFF) << 16 | (rgba[o + 1] & 0xFF) << 8 | (rgba[o + 2] & 0xFF);
            }
        }
        argbToI420(px, width, height, i420);
    }

    /** I420 to semi-planar: Y, then V/U pairs (NV21), or U/V pairs (NV12) when isNV21 is false. */
    public static void I420ToNV21(byte[] i420, byte[] nv21, int width, int height, boolean isNV21) {
        int ySize = width * height;
        int cSize = ((width + 1) / 2) * ((height + 1) / 2);
        System.arraycopy(i420, 0, nv21, 0, ySize);
        int first = isNV21 ? ySize + cSize : ySize;
        int second = isNV21 ? ySize : ySize + cSize;
        for (int i = 0; i < cSize; i++) {
            nv21[ySize + 2 * i] = i420[first + i];
            nv21[ySize + 2 * i + 1] = i420[second + i];
        }
    }

    /** Scales an I420 picture to another size (nearest sample). */
    public static void I420Scale(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight) {
        scalePlane(src, 0, srcWidth, srcHeight, dst, 0, dstWidth, dstHeight);
        int scw = (srcWidth + 1) / 2, sch = (srcHeight + 1) / 2;
        int dcw = (dstWidth + 1) / 2, dch = (dstHeight + 1) / 2;
        int srcY = srcWidth * srcHeight, dstY = dstWidth * dstHeight;
        scalePlane(src, srcY, scw, sch, dst, dstY, dcw, dch);
        scalePlane(src, srcY + scw * sch, scw, sch, dst, dstY + dcw * dch, dcw, dch);
    }

    /** A bitmap's pixels to I420 of the bitmap's size. */
    public static void rgbToYuvBylibyuv(Bitmap bitmap, byte[] i420) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] px = argb;
        if (px == null || px.length < width * height) {
            px = new int[width * height];
        }
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        argbToI420(px, width, height, i420);
    }

    private static void scalePlane(byte[] src, int srcOff, int sw, int sh, byte[] dst, int dstOff, int dw, int dh) {
        for (int y = 0; y < dh; y++) {
            int sy = (int) ((long) y * sh / dh);
            for (int x = 0; x < dw; x++) {
                dst[dstOff + y * dw + x] = src[srcOff + sy * sw + (int) ((long) x * sw / dw)];
            }
        }
    }

    /** Y per pixel; U and V from the average of each 2x2 block. */
    private static void argbToI420(int[] px, int width, int height, byte[] i420) {
        for (int i = 0; i < width * height; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            i420[i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
        }
        int cw = (width + 1) / 2, ch = (height + 1) / 2;
        int uOff = width * height, vOff = uOff + cw * ch;
        for (int cy = 0; cy < ch; cy++) {
            for (int cx = 0; cx < cw; cx++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int y = cy * 2; y < Math.min(cy * 2 + 2, height); y++) {
                    for (int x = cx * 2; x < Math.min(cx * 2 + 2, width); x++) {
                        int c = px[y * width + x];
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                r /= n;
                g /= n;
                b /= n;
                i420[uOff + cy * cw + cx] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                i420[vOff + cy * cw + cx] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
            }
        }
    }
}
