/*
 * Logs a message at error level under one fixed tag.
 */
package com.galnovik.multiple.utils;

import android.util.Log;

public class LWLogUtils {

    private static final String TAG = "LW";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
