package com.galnovik.multiple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The live view surface of the 93 stream, shown whole (plane) or split for VR glasses. */
public class MySurfaceView extends SurfaceView {

    private boolean vrView;

    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVRView() {
        vrView = true;
        invalidate();
    }

    public void setPlaneView() {
        vrView = false;
        invalidate();
    }
}
