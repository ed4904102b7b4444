package com.google.android.gms.maps;

/**
 * Stand-in for the map SDK's ready callback (the SDK can't be had here: no tiles, no network).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
