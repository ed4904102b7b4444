package com.amap.api.maps;

/**
 * Stand-in for the map SDK's UI settings (the SDK can't be had here: no tiles, no network): there
 * are no zoom buttons to show, so the setting changes nothing.
 */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
