package com.galnovik.multiple.view.gles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames (Y plane, then U and V at quarter size) with GLES 2: over the whole view, or
 * twice side by side for VR glasses. Frames arrive on any thread through setVideoBuffer; the GL
 * thread uploads the newest one when it draws.
 */
public class YUVGLRender implements GLSurfaceView.Renderer {

	private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
			+ "void main() { gl_Position = aPos; vTex = aTex; }";
	private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
			+ "uniform sampler2D sY; uniform sampler2D sU; uniform sampler2D sV;"
			+ "void main() { float y = 1.164 * (texture2D(sY, vTex).r - 0.0625); float u = texture2D(sU, vTex).r - 0.5;"
			+ "float v = texture2D(sV, vTex).r - 0.5;"
			+ "gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0); }";
	/** x, y, s, t of a full-view strip; t runs down because the frame's first row is its top. */
	private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

	private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
	private final int[] textures = new int[3];
	private int program;
	private int viewWidth, viewHeight;

	private ByteBuffer yPlane, uPlane, vPlane;
	private int width, height;
	private boolean fresh;
	private boolean vr;

	public synchronized void setVideoBuffer(byte[] buf, int len, int w, int h) {
		int ySize = w * h;
		if (w <= 0 || h <= 0 || len < ySize * 3 / 2 || buf.length < len) {
			return;
		}
		if (yPlane == null || w != width || h != height) {
			yPlane = ByteBuffer.allocateDirect(ySize);
			uPlane = ByteBuffer.allocateDirect(ySize / 4);
			vPlane = ByteBuffer.allocateDirect(ySize / 4);
			width = w;
			height = h;
		}
		yPlane.clear();
		yPlane.put(buf, 0, ySize).flip();
		uPlane.clear();
		uPlane.put(buf, ySize, ySize / 4).flip();
		vPlane.clear();
		vPlane.put(buf, ySize + ySize / 4, ySize / 4).flip();
		fresh = true;
	}

	public synchronized void setVRView() {
		vr = true;
	}

	public synchronized void setPlaneView() {
		vr = false;
	}

	/** Drops the frame; the GL objects go with the view's context. */
	public synchronized void onRelease() {
		yPlane = uPlane = vPlane = null;
		width = height = 0;
		fresh = false;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		planeTextures(textures);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		synchronized (this) {
			fresh = yPlane != null;
		}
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
		boolean twice;
		synchronized (this) {
			if (yPlane == null) {
				return;
			}
			if (fresh) {
				upload(0, yPlane, width, height);
				upload(1, uPlane, width / 2, height / 2);
				upload(2, vPlane, width / 2, height / 2);
				fresh = false;
			}
			twice = vr;
		}
		GLES20.glUseProgram(program);
		bindQuad(program, quad);
		String[] samplers = {"sY", "sU", "sV"};
		for (int i = 0; i < 3; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
		}
		draw(twice, viewWidth, viewHeight);
	}

	/** Makes one texture per plane in textures: linear, clamped to the edge. */
	public static void planeTextures(int[] textures) {
		GLES20.glGenTextures(textures.length, textures, 0);
		for (int t : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	/** Points the program's aPos and aTex at the quad's x, y and s, t of each corner. */
	public static void bindQuad(int program, FloatBuffer quad) {
		int pos = GLES20.glGetAttribLocation(program, "aPos");
		int tex = GLES20.glGetAttribLocation(program, "aTex");
		quad.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
		quad.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(pos);
		GLES20.glEnableVertexAttribArray(tex);
	}

	/** Draws the bound quad over the whole view, or once in each half for VR. */
	public static void draw(boolean vr, int viewWidth, int viewHeight) {
		if (vr) {
			GLES20.glViewport(0, 0, viewWidth / 2, viewHeight);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glViewport(viewWidth / 2, 0, viewWidth / 2, viewHeight);
		} else {
			GLES20.glViewport(0, 0, viewWidth, viewHeight);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void upload(int i, ByteBuffer plane, int w, int h) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
	}

	public static int shader(int type, String source) {
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, source);
		GLES20.glCompileShader(s);
		return s;
	}
}
