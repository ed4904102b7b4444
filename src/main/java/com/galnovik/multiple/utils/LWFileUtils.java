/*
 * Media file helpers: write a bitmap as a full-quality JPEG, scale a bitmap through a matrix, read
 * a video's duration with MediaMetadataRetriever and format it as minutes and seconds, and read
 * the app's version name. Failures are caught and turned into false, "00:00" or an empty string
 * rather than thrown to the caller.
 */
package com.galnovik.multiple.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LWFileUtils {

    /** Writes the bitmap as a JPEG; false when it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG setting; compress's own result is returned, so a
            // failed encode also yields false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The bitmap scaled to the given width and height. */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Each factor is target over source size; for example, 640x480 to 320x240 gives 0.5 on
        // both axes.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        // The final true turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The length of a video file as "mm:ss"; "00:00" when it can't be read. */
    public static String getVideoTime(String path) {
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The duration key holds milliseconds as a decimal string.
                ms = Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs in finally so the retriever is freed on every path; a failure here
                // is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For example, 125432 ms is 125 s, printed 02:05; minutes are not folded into hours, so
        // 3725 s prints 62:05.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, so an empty string stands in for it.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
