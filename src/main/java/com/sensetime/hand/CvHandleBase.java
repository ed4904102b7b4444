/*
 * Holds a handle value, a one-slot result code array and a reusable four-byte-per-pixel buffer; a
 * nonzero handle means initialized, and any result code other than OK throws.
 */
package com.sensetime.hand;

import com.sensetime.hand.model.ResultCode;

public abstract class CvHandleBase {

    long mCvHandTrackHandle = 0;
    protected int[] mResultCode = new int[1];
    protected byte[] mBuffer;

    @Override
    protected void finalize() throws Throwable {
        release();
    }

    public void release() {
        if (mCvHandTrackHandle == 0) {
            return;
        }
        mBuffer = null;
        releaseHandle();
        // Zeroing last makes later calls, including the one from finalize, return early instead of
        // releasing twice.
        mCvHandTrackHandle = 0;
    }

    /**
     * 销毁 handle
     */
    protected abstract void releaseHandle();

    protected boolean isHandleInitialized() {
        return mCvHandTrackHandle != 0;
    }

    protected void checkResultCode(int resultCode) {
        if (resultCode != ResultCode.OK.getResultCode()) {
            throw new RuntimeException("Calling native method failed! ResultCode="
                    + resultCode);
        }
    }

    protected void checkResultCode() {
        checkResultCode(mResultCode[0]);
    }

    protected byte[] creatBufferIfNeed(int width, int height) {
        // For 640 by 480 this gives 1,228,800 bytes; the old buffer is kept only when its length
        // matches exactly.
        int bufferSize = width * height * 4;
        byte[] buffer = mBuffer;
        if (buffer == null || buffer.length != bufferSize) {
            mBuffer = new byte[bufferSize];
        }
        return mBuffer;
    }
}
