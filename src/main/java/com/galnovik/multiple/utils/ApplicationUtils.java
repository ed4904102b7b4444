/*
 * Static helpers for window setup and screen measures. One puts an activity into title-less full
 * screen and keeps the screen on. The others read the real display width, the navigation bar
 * height from the platform's dimension resource, and the external storage root path.
 */
package com.galnovik.multiple.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class ApplicationUtils {

    /** Full screen without a title; called before setContentView. */
    public static void FullScreen(Activity activity) {
        // requestWindowFeature must run before content is set, otherwise the platform throws,
        // which is why the call order matters.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The real width of the display, the navigation keys included. */
    public static int getHasVirtualKey(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display rather than the app's area, so system bars are
        // counted in the width.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and 0 is returned as the height
        // then.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
