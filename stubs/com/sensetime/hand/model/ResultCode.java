package com.sensetime.hand.model;

/**
 * Stand-in for the SenseTime hand-tracking SDK's result codes, which can't be had. Only the code
 * the app tests is listed.
 */
public enum ResultCode {
    OK(0);

    private final int resultCode;

    ResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
