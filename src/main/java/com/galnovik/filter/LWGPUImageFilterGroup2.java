/*
 * Draws a list of filters as one pass chain. The output texture of each pass is the input of the
 * next, and the last pass writes to whichever framebuffer the caller had bound. Intermediate
 * framebuffers are made lazily in onDraw at the group's output size and dropped when that size
 * changes. Each draw works on a snapshot of the list, so filters added from another thread take
 * effect at the next frame.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chain of filters drawn one after another, as GPUImage's GPUImageFilterGroup does: each one
 * but the last draws into a texture of its own for the next. The last draws into the framebuffer
 * that was bound when the chain was drawn (the screen, or the recording's). The list may change
 * from another thread while the chain is drawn.
 */
public class LWGPUImageFilterGroup2 extends LWGPUImageFilter2 {

	/**
	 * A full-screen quad for the passes after the first; the first pass uses the caller's
	 * coordinates.
	 */
	private static final float[] CUBE = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
	// A texture drawn into keeps GL's bottom-up rows, so the passes after the first keep the picture
	// the way up that the first pass gave it.
	private static final float[] TEXTURE = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };

	/**
	 * Additions from other threads do not disturb iteration over the list.
	 */
	private final List<LWGPUImageFilter2> filters = new CopyOnWriteArrayList<LWGPUImageFilter2>();
	private final FloatBuffer glCubeBuffer = floats(CUBE);
	private final FloatBuffer glTextureBuffer = floats(TEXTURE);
	/**
	 * One framebuffer and texture per pass except the last, sized to the output size at creation.
	 */
	private int[] frameBuffers;
	private int[] frameBufferTextures;

	static FloatBuffer floats(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public List<LWGPUImageFilter2> getFilters() {
		return filters;
	}

	public void addFilter(LWGPUImageFilter2 filter) {
		if (filter != null) {
			filters.add(filter);
		}
	}

	@Override
	public void onInit() {
		super.onInit();
		for (LWGPUImageFilter2 filter : filters) {
			filter.ifNeedInit();
		}
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// Drops the intermediate textures; the next onDraw makes them again at the new size.
		destroyFramebuffers();
	}

	@Override
	public void onDestroy() {
		destroyFramebuffers();
		for (LWGPUImageFilter2 filter : filters) {
			filter.destroy();
		}
		super.onDestroy();
	}

	private void destroyFramebuffers() {
		if (frameBuffers != null) {
			GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
			GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
			frameBuffers = null;
			frameBufferTextures = null;
		}
	}

	private void createFramebuffers(int count) {
		destroyFramebuffers();
		frameBuffers = new int[count];
		frameBufferTextures = new int[count];
		GLES20.glGenFramebuffers(count, frameBuffers, 0);
		GLES20.glGenTextures(count, frameBufferTextures, 0);
		for (int i = 0; i < count; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getOutputWidth(), getOutputHeight(), 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
					frameBufferTextures[i], 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		runPendingOnDrawTasks();
		// The snapshot keeps size and indices consistent for the whole draw even if the list grows
		// meanwhile.
		List<LWGPUImageFilter2> chain = new ArrayList<LWGPUImageFilter2>(filters);
		int size = chain.size();
		if (!isInitialized() || size == 0) {
			return;
		}
		// The framebuffers only grow. Example: three filters need two; if the chain shrinks to two
		// filters, the two existing ones are kept and one is used.
		if (frameBuffers == null || frameBuffers.length < size - 1) {
			createFramebuffers(size - 1);
		}
		int[] target = new int[1];
		// Read before any pass binds its own framebuffer, so the last pass can go back to the
		// caller's target.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
		int previousTexture = textureId;
		for (int i = 0; i < size; i++) {
			LWGPUImageFilter2 filter = chain.get(i);
			filter.ifNeedInit();
			// Each filter is drawn at the group's output size.
			if (filter.getOutputWidth() != getOutputWidth() || filter.getOutputHeight() != getOutputHeight()) {
				filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
			}
			boolean last = i == size - 1;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
			if (!last) {
				// Clears the intermediate texture so nothing from the previous frame shows where a
				// filter leaves pixels undrawn.
				GLES20.glClearColor(0, 0, 0, 0);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
			filter.onDraw(previousTexture, i == 0 ? cubeBuffer : glCubeBuffer,
					i == 0 ? textureBuffer : glTextureBuffer);
			if (!last) {
				// Example with filters A, B and C: A draws the input texture into texture 0, B
				// draws texture 0 into texture 1, and C draws texture 1 into the caller's
				// framebuffer.
				previousTexture = frameBufferTextures[i];
			}
		}
	}
}
