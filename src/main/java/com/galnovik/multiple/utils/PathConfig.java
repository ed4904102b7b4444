package com.galnovik.multiple.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Where the app keeps its photos and videos: DCIM/WiFiUFOPhotos and DCIM/WiFiUFOVideos. */
public class PathConfig {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** A new time-stamped .jpg path in the photo folder, which is created if missing. */
    public static String getPhotoPath() {
        return newFile("/DCIM/WiFiUFOPhotos", ".jpg");
    }

    /** A new time-stamped .mp4 path in the video folder, which is created if missing. */
    public static String getVideoPath() {
        return newFile("/DCIM/WiFiUFOVideos", ".mp4");
    }

    private static String newFile(String folder, String ending) {
        File dir = new File(getRootPath() + folder);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, name + ending).getAbsolutePath();
    }

    /** Saves the bitmap as a new JPEG in the photo folder. */
    public static void savePhoto(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            LWFileUtils.saveBitmap(getPhotoPath(), bitmap);
        }
    }

    /** The files of the folder, newest first; empty when the folder is missing. */
    public List<Photo> getImagesList(File dir) {
        List<Photo> list = new ArrayList<Photo>();
        for (File f : listFiles(dir)) {
            list.add(new Photo(f.getAbsolutePath()));
        }
        return list;
    }

    /** The files of the folder, newest first; empty when the folder is missing. */
    public List<Video> getVideosList(File dir) {
        List<Video> list = new ArrayList<Video>();
        for (File f : listFiles(dir)) {
            list.add(new Video(f.getAbsolutePath()));
        }
        return list;
    }

    private static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<File>();
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) {
            return files;
        }
        for (File f : all) {
            if (f.isFile()) {
                files.add(f);
            }
        }
        files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return files;
    }

    /** Deletes the file, or the folder with everything in it. */
    public void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
