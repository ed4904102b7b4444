package com.galnovik.filter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter of the live view's chains: a GPUImage filter with its own shaders, or one of GPUImage's
 * own filters that it draws through.
 */
public class LWGPUImageFilter2 extends GPUImageFilter {

	private final GPUImageFilter inner;

	public LWGPUImageFilter2() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public LWGPUImageFilter2(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		inner = null;
	}

	/** Draws through the given GPUImage filter. */
	protected LWGPUImageFilter2(GPUImageFilter inner) {
		this.inner = inner;
	}

	@Override
	public void onInit() {
		super.onInit();
		if (inner != null) {
			inner.ifNeedInit();
		}
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		if (inner != null) {
			inner.onOutputSizeChanged(width, height);
		}
	}

	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		if (inner != null) {
			inner.onDraw(textureId, cubeBuffer, textureBuffer);
		} else {
			super.onDraw(textureId, cubeBuffer, textureBuffer);
		}
	}

	@Override
	public void onDestroy() {
		if (inner != null) {
			inner.destroy();
		}
		super.onDestroy();
	}
}
