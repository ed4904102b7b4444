package com.galnovik.lib;

/**
 * Stand-in for the maker's native library's frame type: one camera frame as GalnovikLib hands it
 * out. iFrame is 2 for a JPEG picture, 1 for an H.264 key frame that carries SPS/PPS, 0 for
 * another H.264 access unit.
 */
public class H264Frame {

    public byte[] data;
    public int size;
    public int iFrame;

    public H264Frame(byte[] data, int iFrame) {
        this.data = data;
        this.size = data.length;
        this.iFrame = iFrame;
    }
}
