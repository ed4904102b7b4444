package com.galnovik.filter;

import java.nio.ByteBuffer;

/** The RGBA frames that the filter view hands to the recording. */
public class ImageEncoderCoreCB {

    /** One RGBA frame: rows of rowStride bytes, width x height pixels. */
    public static class ImageInfo {
        public ByteBuffer data;
        public int width;
        public int height;
        public int rowStride;

        public ImageInfo(ByteBuffer data, int width, int height, int rowStride) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.rowStride = rowStride;
        }
    }

    public interface OnImageEncoderListener {
        void onImageEncoder(ImageInfo info);
    }
}
