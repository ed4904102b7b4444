package com.galnovik.multiple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The live view surface of the 93 stream. Nothing here draws it split for VR glasses, so the
 * plane/VR switch that Stream93 calls changes nothing.
 */
public class MySurfaceView extends SurfaceView {

    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVRView() {
    }

    public void setPlaneView() {
    }
}
