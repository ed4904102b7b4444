package com.amap.api.maps.model;

import java.util.Collection;

/**
 * Stand-in for the map SDK's marker (the SDK can't be had here: no tiles, no network): one marker
 * kept on the map until remove() takes it off. Markers are equal only to themselves.
 */
public class Marker {

    private final Collection<Marker> drawn;
    private final LatLng position;
    private final float anchorU;
    private final float anchorV;
    private final BitmapDescriptor icon;

    /** Made by the map, which passes the collection of what it draws. */
    public Marker(MarkerOptions options, Collection<Marker> drawn) {
        this.drawn = drawn;
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon != null ? options.icon : BitmapDescriptorFactory.fromResource(0);
    }

    public void remove() {
        drawn.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** Nothing is drawn here, so how the marker lies and turns changes nothing. */
    public void setFlat(boolean flat) {
    }

    public void setRotateAngle(float rotateAngle) {
    }
}
