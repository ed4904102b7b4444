package com.sensetime.util;

/**
 * Stand-in for the SenseTime hand-tracking SDK's image orientations, which can't be had. Only the
 * orientation the app passes is listed.
 */
public enum HandOrientation {
    UP
}
