package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the map SDK's marker-image factory (the SDK can't be had here: no tiles, no
 * network).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
