/*
 * Renders incoming I420 frames on demand through two filter chains held by LWFilterFactory.
 * setVideoBuffer copies each frame under frameLock and requests a render. On the GL thread,
 * onDrawFrame draws the frame through the display chain at the view's size. While recording with a
 * listener set, it first draws the frame through the recording chain into an offscreen framebuffer
 * sized to the frame, reads the pixels back, flips them to top-row-first order and passes them to
 * the listener. onRelease and a new surface both clear the chains and the offscreen target, so
 * they are set up again on later use.
 */
package com.galnovik.filter.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageFilter2;
import com.galnovik.filter.LWGPUImageFilterGroup2;
import com.galnovik.filter.LWYUVGPUImageFilter2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * The live view: draws each I420 frame through LWFilterFactory's display chain. While recording,
 * it also draws the frame through the recording chain at the frame's size and hands the RGBA
 * picture (top row first) to the ImageEncoderCoreCB listener.
 */
public class LWFilterView3 extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * Full-screen quad for a triangle strip: bottom-left, bottom-right, top-left, top-right in
	 * clip space.
	 */
	private static final float[] CUBE = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	/**
	 * Direct buffers in native byte order, as GL vertex attribute pointers need.
	 */
	private final FloatBuffer cubeBuffer = floats(CUBE);
	// The frame's first row is its top.
	private final FloatBuffer textureBuffer = floats(TextureRotationUtil.TEXTURE_NO_ROTATION);
	private ImageEncoderCoreCB.OnImageEncoderListener encodeCB;
	/**
	 * Guards frame, frameWidth and frameHeight, which setVideoBuffer writes from the caller's
	 * thread and onDrawFrame reads on the GL thread.
	 */
	private final Object frameLock = new Object();
	private byte[] frame;
	private int frameWidth, frameHeight;
	/**
	 * Written by callers outside the GL thread and read in onDrawFrame, hence volatile.
	 */
	private volatile boolean recording = false;
	private int viewWidth, viewHeight;
	/**
	 * Offscreen target for the recording chain. It is rebuilt whenever the frame size differs from
	 * recordWidth x recordHeight, and a zero size means it is not built.
	 */
	private final int[] recordFrameBuffer = new int[1];
	private final int[] recordTexture = new int[1];
	private int recordWidth, recordHeight;
	/**
	 * Readback buffer of width*height*4 bytes, reallocated together with the framebuffer.
	 */
	private ByteBuffer pixels;

	public LWFilterView3(Context context) {
		this(context, null);
	}

	public LWFilterView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Selects a GLES 2.0 context; GLSurfaceView requires this before setRenderer.
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Frames are drawn only when requestRender is called, by setVideoBuffer or setFilter.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	private static FloatBuffer floats(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void setImageEncodeCB(ImageEncoderCoreCB.OnImageEncoderListener listener) {
		encodeCB = listener;
	}

	/** The factory's chains changed: they are drawn as they are from the next frame on. */
	public void setFilter() {
		requestRender();
	}

	public void setVideoBuffer(byte[] i420, int width, int height) {
		synchronized (frameLock) {
			// I420 holds width*height luma bytes plus two quarter-size chroma planes: 640x480
			// gives 307200 + 2*76800 = 460800 bytes. Only that many bytes are copied, so a longer
			// input array is accepted.
			int size = width * height * 3 / 2;
			// The copy buffer is reused while the size stays the same, so steady streaming
			// allocates nothing.
			if (frame == null || frame.length != size) {
				frame = new byte[size];
			}
			// Copying lets the caller reuse its array at once; the GL thread reads only this
			// private copy, under the lock.
			System.arraycopy(i420, 0, frame, 0, size);
			frameWidth = width;
			frameHeight = height;
		}
		requestRender();
	}

	public void startRecording() {
		recording = true;
	}

	public void stopRecording() {
		recording = false;
	}

	/** Leaving the screen: no more frames, and the chains give up their GL objects. */
	public void onRelease() {
		recording = false;
		synchronized (frameLock) {
			// With no frame, onDrawFrame only clears the screen from now on.
			frame = null;
		}
		// GL objects must be deleted on the thread that owns the context, so the release runs
		// through queueEvent.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				releaseChains();
			}
		});
	}

	/**
	 * Destroys both chains and the offscreen framebuffer and texture. Zeroing recordWidth and
	 * recordHeight makes drawRecording build a fresh target on its next call.
	 */
	private void releaseChains() {
		LWFilterFactory.getInstance().getGPUImageFilterGroupFilter().destroy();
		LWFilterFactory.getInstance().getGPUImageFilterGroupFilterCB().destroy();
		GLES20.glDeleteFramebuffers(1, recordFrameBuffer, 0);
		GLES20.glDeleteTextures(1, recordTexture, 0);
		recordWidth = 0;
		recordHeight = 0;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new GL context: the chains build their programs again.
		releaseChains();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Binding the default framebuffer first makes the clear and the display draw target the
		// screen, whatever was bound before.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// The whole draw holds frameLock, so setVideoBuffer cannot change the frame's bytes or
		// size while the planes are uploaded.
		synchronized (frameLock) {
			if (frame == null) {
				return;
			}
			LWFilterFactory factory = LWFilterFactory.getInstance();
			// The recording pass runs first. It binds its own framebuffer and binds the default
			// one again before the display draw.
			if (recording && encodeCB != null) {
				drawRecording(factory.getGPUImageFilterGroupFilterCB());
			}
			draw(factory.getGPUImageFilterGroupFilter(), viewWidth, viewHeight);
		}
	}

	private void draw(LWGPUImageFilterGroup2 chain, int width, int height) {
		// Hands the current frame to the chain's first filter when that filter is the YUV input
		// filter; other chains draw without frame data.
		if (!chain.getFilters().isEmpty()) {
			LWGPUImageFilter2 first = chain.getFilters().get(0);
			if (first instanceof LWYUVGPUImageFilter2) {
				((LWYUVGPUImageFilter2) first).setYuvBuffer(frame, frameWidth, frameHeight);
			}
		}
		chain.ifNeedInit();
		// Each chain keeps its own output size, so this runs only when the target size changes,
		// not on every frame.
		if (chain.getOutputWidth() != width || chain.getOutputHeight() != height) {
			chain.onOutputSizeChanged(width, height);
		}
		GLES20.glViewport(0, 0, width, height);
		// NO_TEXTURE is passed as input because the YUV filter supplies its own plane textures.
		chain.onDraw(OpenGlUtils.NO_TEXTURE, cubeBuffer, textureBuffer);
	}

	private void drawRecording(LWGPUImageFilterGroup2 chain) {
		// The recording pass renders at the frame's own size: a 1280x720 frame gives a 1280x720
		// picture whatever the view's size.
		int width = frameWidth, height = frameHeight;
		if (recordWidth != width || recordHeight != height) {
			GLES20.glDeleteFramebuffers(1, recordFrameBuffer, 0);
			GLES20.glDeleteTextures(1, recordTexture, 0);
			GLES20.glGenFramebuffers(1, recordFrameBuffer, 0);
			GLES20.glGenTextures(1, recordTexture, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, recordTexture[0]);
			// Null data only allocates storage; the chain's draw fills it.
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, recordFrameBuffer[0]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
					GLES20.GL_TEXTURE_2D, recordTexture[0], 0);
			pixels = ByteBuffer.allocateDirect(width * height * 4);
			recordWidth = width;
			recordHeight = height;
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, recordFrameBuffer[0]);
		draw(chain, width, height);
		// clear resets the position to 0, so glReadPixels writes from the start of the buffer.
		pixels.clear();
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// GL reads the bottom row first.
		int rowStride = width * 4;
		byte[] rgba = new byte[rowStride * height];
		for (int row = 0; row < height; row++) {
			pixels.position((height - 1 - row) * rowStride);
			pixels.get(rgba, row * rowStride, rowStride);
		}
		// A fresh array is wrapped for each frame, so the listener may keep the picture after this
		// call returns.
		encodeCB.onImageEncoder(new ImageEncoderCoreCB.ImageInfo(ByteBuffer.wrap(rgba), width, height, rowStride));
	}
}
