/*
 * Renders decoded video through a GL external texture. onSurfaceCreated builds a pass-through
 * shader program and the texture, and on the first call only wraps the texture in a SurfaceTexture
 * and a Surface. It then posts RendererCB.read() to the UI thread so the player can attach to
 * getSurface(), which returns null before that. Each new frame on the SurfaceTexture requests a
 * render. onDrawFrame latches the frame, applies the texture transform and has YUVGLRender draw
 * the strip once, or twice side by side when vr is set.
 */
package com.galnovik.multiple.main.widget;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.galnovik.multiple.view.gles.YUVGLRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Gives a video player a Surface backed by a GL texture and draws that texture over the whole
 * view, or twice side by side for VR glasses. RendererCB.read() runs on the UI thread once the
 * Surface exists.
 */
public class VideoRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

	public interface RendererCB {
		void read();
	}

	/**
	 * uTex carries the SurfaceTexture transform, applied to the s,t pair so the video's
	 * orientation and crop come out right.
	 */
	private static final String VERTEX = "uniform mat4 uTex; attribute vec4 aPos; attribute vec4 aTex;"
			+ "varying vec2 vTex; void main() { gl_Position = aPos; vTex = (uTex * aTex).xy; }";
	/**
	 * The extension directive must come before any other statement for samplerExternalOES to
	 * compile.
	 */
	private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float; varying vec2 vTex; uniform samplerExternalOES sTex;"
			+ "void main() { gl_FragColor = texture2D(sTex, vTex); }";
	/** x, y, s, t of a full-view strip in SurfaceTexture coordinates. */
	private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

	private final GLSurfaceView view;
	/**
	 * Direct, native-order memory, so GL can read the vertex data.
	 */
	private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
	private final float[] texMatrix = new float[16];
	private RendererCB cb;
	private SurfaceTexture surfaceTexture;
	private Surface surface;
	private int program;
	private int texture;
	private int viewWidth, viewHeight;
	/**
	 * volatile because setVRView and setPlaneView run on the UI thread while onDrawFrame reads the
	 * flag on the GL thread.
	 */
	private volatile boolean vr;

	public VideoRender(GLSurfaceView view) {
		this.view = view;
	}

	public void setOnRendererCB(RendererCB cb) {
		this.cb = cb;
	}

	public Surface getSurface() {
		return surface;
	}

	public void setVRView() {
		vr = true;
		view.requestRender();
	}

	public void setPlaneView() {
		vr = false;
		view.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, YUVGLRender.shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, YUVGLRender.shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		int[] t = new int[1];
		GLES20.glGenTextures(1, t, 0);
		texture = t[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// A second onSurfaceCreated, as after the GL context is recreated, keeps the Surface the
		// player already holds and doesn't call read() again.
		if (surface != null) {
			return;
		}
		surfaceTexture = new SurfaceTexture(texture);
		surfaceTexture.setOnFrameAvailableListener(this);
		surface = new Surface(surfaceTexture);
		// read() is posted rather than called so it runs on the UI thread, not the GL thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (cb != null) {
					cb.read();
				}
			}
		});
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Latches the newest frame into the external texture; this has to happen on the GL thread,
		// which is where onDrawFrame runs.
		surfaceTexture.updateTexImage();
		surfaceTexture.getTransformMatrix(texMatrix);
		GLES20.glUseProgram(program);
		YUVGLRender.bindQuad(program, quad);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
		YUVGLRender.draw(vr, viewWidth, viewHeight);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		// May be called on any thread; requestRender only schedules onDrawFrame on the GL thread.
		view.requestRender();
	}
}

