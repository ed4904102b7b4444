package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's circle options (the SDK can't be had here: no tiles, no network):
 * nothing is drawn here, so what it is given is not kept.
 */
public class CircleOptions {

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
