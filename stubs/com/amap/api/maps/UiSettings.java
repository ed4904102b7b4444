package com.amap.api.maps;

/**
 * Stand-in for the map SDK's UI settings (the SDK can't be had here: no tiles, no network): it
 * keeps the flag; there are no zoom buttons to show.
 */
public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
