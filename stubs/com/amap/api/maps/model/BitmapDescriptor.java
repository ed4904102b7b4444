package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the map SDK's marker image (the SDK can't be had here: no tiles, no network): a
 * drawable resource or a bitmap, with the size a tap on the marker is measured against.
 */
public final class BitmapDescriptor {

    /** Size in pixels taken for a resource image, which is not decoded here. */
    private static final int RESOURCE_SIZE = 48;

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : RESOURCE_SIZE;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : RESOURCE_SIZE;
    }
}
