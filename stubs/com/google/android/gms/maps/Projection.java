package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the map SDK's projection (the SDK can't be had here: no tiles, no network): maps
 * pixels of the map view to coordinates linearly around the camera target, which sits at the
 * view's centre, at the web-mercator ground resolution of the camera's zoom.
 */
public class Projection {

    private static final double EARTH_RADIUS = 6378137;

    private final LatLng target;
    private final double metresPerPixel;
    private final double centreX;
    private final double centreY;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.metresPerPixel = 2 * Math.PI * EARTH_RADIUS / 256
                * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, zoom);
        this.centreX = width / 2.0;
        this.centreY = height / 2.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double north = (centreY - point.y) * metresPerPixel;
        double east = (point.x - centreX) * metresPerPixel;
        return new LatLng(target.latitude + Math.toDegrees(north / EARTH_RADIUS),
                target.longitude + Math.toDegrees(east / (EARTH_RADIUS * Math.cos(Math.toRadians(target.latitude)))));
    }

    public Point toScreenLocation(LatLng latLng) {
        double north = Math.toRadians(latLng.latitude - target.latitude) * EARTH_RADIUS;
        double east = Math.toRadians(latLng.longitude - target.longitude)
                * EARTH_RADIUS * Math.cos(Math.toRadians(target.latitude));
        return new Point((int) Math.round(centreX + east / metresPerPixel),
                (int) Math.round(centreY - north / metresPerPixel));
    }
}
