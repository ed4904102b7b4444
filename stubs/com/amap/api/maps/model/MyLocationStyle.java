package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's my-location style (the SDK can't be had here: no tiles, no network):
 * it names the keys of a fix's extras; the look it is given is not drawn.
 */
public class MyLocationStyle {

    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_INFO = "errorInfo";
    public static final String LOCATION_TYPE = "locationType";

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }
}
