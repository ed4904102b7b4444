package com.galnovik.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Encodes the recorded YUV frames to H.264 with the phone's MediaCodec encoder and hands the
 * stream to LWMediaMuxer. Where no encoder can be made, init still answers a colour format and
 * the frames are dropped.
 */
public class LWH264Encoder {

    private static final String TAG = "LWH264Encoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;

    private static LWH264Encoder instance;

    private MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private long timeUs;
    private long startNs = -1;

    public static synchronized LWH264Encoder getInstance() {
        if (instance == null) {
            instance = new LWH264Encoder();
        }
        return instance;
    }

    /**
     * Starts an encoder of width x height at fps and bitrate. audio says the recording also gets
     * a music track, which the muxer waits for. Returns the colour format the encoder takes:
     * COLOR_FormatYUV420Planar (I420) or COLOR_FormatYUV420SemiPlanar.
     */
    public synchronized int init(int width, int height, int fps, int bitrate, boolean audio) {
        close();
        LWMediaMuxer.getInstance().setExpectAudio(audio);
        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            colorFormat = chooseColorFormat(codec.getCodecInfo());
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Log.e(TAG, "no H.264 encoder", e);
            release();
        }
        return colorFormat;
    }

    private static int chooseColorFormat(MediaCodecInfo codecInfo) {
        int[] formats = codecInfo.getCapabilitiesForType(MIME).colorFormats;
        for (int f : formats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                return f;
            }
        }
        for (int f : formats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                return f;
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /** The presentation time of the next frame; frames after it follow the clock from there. */
    public synchronized void setTimeUs(long timeUs) {
        this.timeUs = timeUs;
        startNs = -1;
    }

    /**
     * Encodes one frame in the colour format init returned. The encoded stream goes to
     * LWMediaMuxer; output is not written.
     */
    public synchronized void offerEncoder(byte[] input, byte[] output) {
        if (codec == null || input == null) {
            return;
        }
        try {
            long now = System.nanoTime();
            if (startNs < 0) {
                startNs = now;
            }
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                buf.clear();
                int size = Math.min(input.length, buf.remaining());
                buf.put(input, 0, size);
                codec.queueInputBuffer(in, 0, size, timeUs + (now - startNs) / 1000, 0);
            }
            drain();
        } catch (Exception e) {
            Log.e(TAG, "encode", e);
        }
    }

    private void drain() {
        while (true) {
            int out = codec.dequeueOutputBuffer(info, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                LWMediaMuxer.getInstance().addVideoTrack(codec.getOutputFormat());
            } else if (out >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    LWMediaMuxer.getInstance().writeVideo(codec.getOutputBuffer(out), info);
                }
                codec.releaseOutputBuffer(out, false);
            } else {
                return;
            }
        }
    }

    /** Writes what the encoder still holds and frees it. */
    public synchronized void close() {
        if (codec == null) {
            return;
        }
        try {
            drain();
            codec.stop();
        } catch (Exception e) {
            Log.e(TAG, "close", e);
        }
        release();
    }

    private void release() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}
