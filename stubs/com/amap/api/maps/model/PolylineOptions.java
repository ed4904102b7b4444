package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's polyline options (the SDK can't be had here: no tiles, no network).
 * Nothing is drawn here, so what it is given is not kept.
 */
public class PolylineOptions {

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
