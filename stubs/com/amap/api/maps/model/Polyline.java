package com.amap.api.maps.model;

import java.util.Collection;

/**
 * Stand-in for the map SDK's polyline (the SDK can't be had here: no tiles, no network): kept on
 * the map until remove() takes it off.
 */
public class Polyline {

    private final Collection<Polyline> drawn;

    /** Made by the map, which passes the collection of what it draws. */
    public Polyline(PolylineOptions options, Collection<Polyline> drawn) {
        this.drawn = drawn;
    }

    public void remove() {
        drawn.remove(this);
    }
}
