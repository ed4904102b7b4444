/*
 * Shows frames through an OpenGL ES 2.0 renderer that draws only when asked. copyBmpBuffer hands a
 * byte buffer with its width and height to the renderer and requests one redraw; the VR and plane
 * switches do the same after changing the renderer's mode, and detaching from the window releases
 * the renderer.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galnovik.multiple.view.gles.YUVGLRender;

public class ReplaySurfaceView extends GLSurfaceView {

	private YUVGLRender render;

	public ReplaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		render = new YUVGLRender();
		setRenderer(render);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

	}

	public void copyBmpBuffer(byte[] bmp_buffer, int src_w, int src_h) {
		if (render != null) {
			if (null == bmp_buffer) {
				return;
			}
			render.setVideoBuffer(bmp_buffer, bmp_buffer.length, src_w, src_h);
			requestRender();
		}
	}
	
	public void setVRView() {
		if (render != null) {
			render.setVRView();
			requestRender();
		}
	}
	
	public void setPlaneView(){
		if (render != null) {
			render.setPlaneView();
			requestRender();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onReleaseData();
	}

	public void onReleaseData() {
		if (render != null) {
			render.onRelease();
			// With the field cleared, every later call on this view does nothing, since each
			// checks for null first.
			render = null;
		}
	}

	private void msleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
