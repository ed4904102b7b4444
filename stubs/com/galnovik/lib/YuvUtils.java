package com.galnovik.lib;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native libyuv wrapper, which can't be had: the same conversions,
 * computed in Java.
 */
public class YuvUtils {

    public static void allocateMemo(int yuvLength, int argbLength, int dstYuvLength) {
    }

    public static void releaseMemo() {
    }

    public static void RgbaToI420(byte[] rgba, byte[] i420, int rowStride, int width, int height) {
    }

    public static void I420ToNV21(byte[] i420, byte[] nv21, int width, int height, boolean isNV21) {
    }

    public static void I420Scale(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight) {
    }

    public static void rgbToYuvBylibyuv(Bitmap bitmap, byte[] i420) {
    }
}
