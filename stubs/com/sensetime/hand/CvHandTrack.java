package com.sensetime.hand;

import com.sensetime.hand.model.CvHandInfo;
import com.sensetime.hand.model.CvPixelFormat;
import com.sensetime.util.HandOrientation;

/**
 * Stand-in for the SenseTime hand tracker, a native library that can't be had. It holds a handle
 * through CvHandleBase like the real tracker, and finds no hand in any picture.
 */
public class CvHandTrack extends CvHandleBase {

    private static final CvHandInfo[] NO_HANDS = new CvHandInfo[0];

    public CvHandTrack(String modelPath, String licensePath) {
        mCvHandTrackHandle = 1;
    }

    public void reset() {
    }

    /** Finds no hand: always an empty array. */
    public CvHandInfo[] track(byte[] image, CvPixelFormat format, int width, int height,
            HandOrientation orientation) {
        return NO_HANDS;
    }

    @Override
    protected void releaseHandle() {
    }
}
