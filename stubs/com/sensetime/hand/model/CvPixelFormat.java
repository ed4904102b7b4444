package com.sensetime.hand.model;

/**
 * Stand-in for the SenseTime hand-tracking SDK's pixel formats, which can't be had. Only the format
 * the app passes is listed.
 */
public enum CvPixelFormat {
    YUV420P
}
