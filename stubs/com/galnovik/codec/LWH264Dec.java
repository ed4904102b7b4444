package com.galnovik.codec;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

/**
 * Stand-in for the maker's native H.264 decoder, which can't be had. It hands the work on to the
 * served jcodec decoder: H264Decode takes one access unit in Annex B form (start codes), writes
 * the picture as I420 into the buffer and its width and height into out[2] and out[3], and returns
 * 0; -1 when no picture came out (not opened, no SPS/PPS seen yet, a broken unit, a small buffer).
 */
public class LWH264Dec {

    private H264Decoder decoder;
    private byte[][] planes;
    private int planesWidth;
    private int planesHeight;

    public int H264Open() {
        decoder = new H264Decoder();
        planes = null;
        return 0;
    }

    public int H264Decode(byte[] data, int size, int[] out, byte[] i420, int iFrame) {
        if (decoder == null) {
            return -1;
        }
        try {
            ByteBuffer unit = ByteBuffer.wrap(data, 0, size);
            if (iFrame == 1 || planes == null) {
                VideoCodecMeta meta = decoder.getCodecMeta(unit.duplicate());
                if (meta != null && (planes == null || meta.getSize().getWidth() > planesWidth
                        || meta.getSize().getHeight() > planesHeight)) {
                    planesWidth = (meta.getSize().getWidth() + 15) & ~15;
                    planesHeight = (meta.getSize().getHeight() + 15) & ~15;
                    planes = Picture.create(planesWidth, planesHeight, ColorSpace.YUV420).getData();
                }
            }
            if (planes == null) {
                return -1;
            }
            Picture pic = decoder.decodeFrame(unit, planes);
            if (pic == null) {
                return -1;
            }
            int w = pic.getCroppedWidth(), h = pic.getCroppedHeight();
            int cw = (w + 1) / 2, ch = (h + 1) / 2;
            if (w * h + 2 * cw * ch > i420.length) {
                return -1;
            }
            copyPlane(pic, 0, pic.getStartX(), pic.getStartY(), w, h, i420, 0);
            copyPlane(pic, 1, pic.getStartX() / 2, pic.getStartY() / 2, cw, ch, i420, w * h);
            copyPlane(pic, 2, pic.getStartX() / 2, pic.getStartY() / 2, cw, ch, i420, w * h + cw * ch);
            out[2] = w;
            out[3] = h;
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public int H264Close() {
        decoder = null;
        planes = null;
        planesWidth = 0;
        planesHeight = 0;
        return 0;
    }

    /** jcodec keeps samples less 128; I420 wants them as they are. */
    private static void copyPlane(Picture pic, int plane, int x0, int y0, int w, int h, byte[] dst, int off) {
        byte[] src = pic.getPlaneData(plane);
        int stride = pic.getPlaneWidth(plane);
        for (int y = 0; y < h; y++) {
            int s = (y0 + y) * stride + x0;
            for (int x = 0; x < w; x++) {
                dst[off + y * w + x] = (byte) (src[s + x] + 128);
            }
        }
    }
}
