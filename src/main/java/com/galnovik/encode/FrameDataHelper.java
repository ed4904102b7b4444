package com.galnovik.encode;

import java.util.Arrays;

/**
 * Finds the SPS (NAL type 7) and PPS (NAL type 8) of an H.264 key frame in Annex-B form. Each is
 * kept with a four-byte start code in front, the form a decoder takes as csd-0 and csd-1.
 */
public class FrameDataHelper {

    private static FrameDataHelper instance;

    private byte[] sps;
    private byte[] pps;

    public static synchronized FrameDataHelper getInstance() {
        if (instance == null) {
            instance = new FrameDataHelper();
        }
        return instance;
    }

    public void nalysisSpsaPps(byte[] frame) {
        if (frame == null) {
            return;
        }
        int start = nextNal(frame, 0);
        while (start >= 0 && start < frame.length) {
            int next = nextNal(frame, start);
            // The NAL runs up to the next start code (its two or three zeros excluded).
            int end = next < 0 ? frame.length : next - 3;
            if (next >= 0 && next >= 4 && frame[next - 4] == 0) {
                end = next - 4;
            }
            int type = frame[start] & 0x1f;
            if (type == 7) {
                sps = withStartCode(frame, start, end);
            } else if (type == 8) {
                pps = withStartCode(frame, start, end);
            }
            start = next;
        }
    }

    /** The index just after the next 00 00 01 at or after from, or -1. */
    private static int nextNal(byte[] b, int from) {
        for (int i = from; i + 2 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
                return i + 3;
            }
        }
        return -1;
    }

    private static byte[] withStartCode(byte[] b, int start, int end) {
        byte[] nal = new byte[4 + end - start];
        nal[3] = 1;
        System.arraycopy(b, start, nal, 4, end - start);
        return nal;
    }

    public byte[] getSps() {
        return sps == null ? null : Arrays.copyOf(sps, sps.length);
    }

    public byte[] getPps() {
        return pps == null ? null : Arrays.copyOf(pps, pps.length);
    }
}
