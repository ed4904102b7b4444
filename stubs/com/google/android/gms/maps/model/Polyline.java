package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the map SDK's polyline (the SDK can't be had here: no tiles, no network): its own
 * copy of the points, kept on the map until remove() takes it off.
 */
public class Polyline {

    private final Collection<Polyline> drawn;
    private final List<LatLng> points;

    /** Made by the map, which passes the collection of what it draws. */
    public Polyline(PolylineOptions options, Collection<Polyline> drawn) {
        this.drawn = drawn;
        points = new ArrayList<>(options.points);
    }

    public void remove() {
        drawn.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
