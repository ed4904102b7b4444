package com.galnovik.codec;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes an H.264 stream (Annex-B access units, SPS and PPS in band) with the phone's
 * MediaCodec decoder. Where no decoder can be made, deCode gives no pictures.
 */
public class LWVedioDeCoder {

    private static final String TAG = "LWVedioDeCoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private MediaCodec codec;
    private Surface surface;
    private long frameTimeUs;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /** Starts a decoder for width x height pictures, drawing on surface when it is not null. */
    public synchronized void Init(int width, int height, Surface surface) {
        Close();
        this.surface = surface;
        frameTimeUs = 0;
        try {
            codec = MediaCodec.createDecoderByType(MIME);
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (Exception e) {
            Log.e(TAG, "no H.264 decoder", e);
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
    }

    /**
     * Decodes size bytes of data, waiting up to timeoutUs for the decoder. True when a picture
     * came out: with toYuv it is copied into i420 (I420, its own width x height) when it fits,
     * otherwise it is drawn on the surface.
     */
    public synchronized boolean deCode(byte[] data, int size, long timeoutUs, boolean toYuv, byte[] i420) {
        if (codec == null || data == null) {
            return false;
        }
        try {
            int in = codec.dequeueInputBuffer(timeoutUs);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                buf.clear();
                int n = Math.min(Math.min(size, data.length), buf.remaining());
                buf.put(data, 0, n);
                codec.queueInputBuffer(in, 0, n, frameTimeUs, 0);
                frameTimeUs += 33333;
            }
            int out = codec.dequeueOutputBuffer(info, timeoutUs);
            while (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                out = codec.dequeueOutputBuffer(info, timeoutUs);
            }
            if (out < 0) {
                return false;
            }
            boolean copied = false;
            if (toYuv && i420 != null) {
                Image image = codec.getOutputImage(out);
                if (image != null) {
                    copied = copyI420(image, i420);
                    image.close();
                }
            }
            codec.releaseOutputBuffer(out, !toYuv && surface != null);
            return copied || (!toYuv && surface != null);
        } catch (Exception e) {
            Log.e(TAG, "decode", e);
            return false;
        }
    }

    private static boolean copyI420(Image image, byte[] out) {
        Rect crop = image.getCropRect();
        int w = crop.width();
        int h = crop.height();
        if (w * h * 3 / 2 > out.length) {
            return false;
        }
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        for (int p = 0; p < 3; p++) {
            int shift = p == 0 ? 0 : 1;
            int pw = w >> shift;
            int ph = h >> shift;
            ByteBuffer buf = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            int base = (crop.top >> shift) * rowStride + (crop.left >> shift) * pixelStride;
            for (int y = 0; y < ph; y++) {
                int row = base + y * rowStride;
                for (int x = 0; x < pw; x++) {
                    out[pos++] = buf.get(row + x * pixelStride);
                }
            }
        }
        return true;
    }

    public synchronized void Close() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
            codec.release();
            codec = null;
        }
    }
}
