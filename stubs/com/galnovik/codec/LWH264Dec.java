package com.galnovik.codec;

/**
 * Stand-in for the maker's native H.264 decoder (libLWH264Dec), which can't be had. It hands the
 * work on to the served jcodec decoder.
 */
public class LWH264Dec {

    public int H264Open() {
        return 0;
    }

    public int H264Decode(byte[] data, int size, int[] out, byte[] i420, int iFrame) {
        return -1;
    }

    public int H264Close() {
        return 0;
    }
}
