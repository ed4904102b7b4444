package com.galnovik.multiple.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File and folder helpers: delete a tree, make a folder, copy an assets folder out. */
public class FileHelper {

    /** Deletes a file, or a folder with all that it holds. */
    public static void RecursionDeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                RecursionDeleteFile(child);
            }
        }
        file.delete();
    }

    /** Makes the folder (and its parents) if it is not there; true when it exists afterwards. */
    public static boolean FolderExists(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Copies the assets folder assetDir, sub-folders included, into destDir. */
    public static void copyFolderFromAssets(Context context, String assetDir, String destDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            FolderExists(destDir);
            for (String name : names) {
                String asset = assetDir + "/" + name;
                File dest = new File(destDir, name);
                String[] inner = context.getAssets().list(asset);
                if (inner != null && inner.length > 0) {
                    copyFolderFromAssets(context, asset, dest.getPath());
                    continue;
                }
                try (InputStream in = context.getAssets().open(asset);
                     OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("FileHelper", "copy of assets/" + assetDir + " failed", e);
        }
    }
}
