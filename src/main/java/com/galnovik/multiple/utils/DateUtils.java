package com.galnovik.multiple.utils;

import java.util.Locale;

public class DateUtils {

    /** Seconds as "mm:ss", as the recording timer beside it shows them. */
    public static String getHourStringDate2(int seconds) {
        return String.format(Locale.US, "%02d:%02d", (seconds % 3600) / 60, seconds % 60);
    }
}
