package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the map SDK's map view (the SDK can't be had here: no tiles, no network): a plain
 * view, inflatable from XML, that draws no tiles. It owns one AMap, keeps its camera across
 * onSaveInstanceState/onCreate, stops the phone's location updates in onDestroy, and turns a tap
 * (down and up without moving past the touch slop) into AMap's marker or map click.
 */
public class TextureMapView extends View {

    private final AMap map = new AMap(this);
    private float downX;
    private float downY;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map.zoom")) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("map.lat"),
                    savedInstanceState.getDouble("map.lng")), savedInstanceState.getFloat("map.zoom")));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("map.lat", map.getCameraTarget().latitude);
        outState.putDouble("map.lng", map.getCameraTarget().longitude);
        outState.putFloat("map.zoom", map.getZoom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
