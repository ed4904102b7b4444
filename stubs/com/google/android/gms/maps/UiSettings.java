package com.google.android.gms.maps;

/**
 * Stand-in for the map SDK's UI settings (the SDK can't be had here: no tiles, no network): there
 * are no buttons or compass to show, so the settings change nothing.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
