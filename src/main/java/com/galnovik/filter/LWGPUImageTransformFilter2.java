package com.galnovik.filter;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

/**
 * Turns the picture about the screen's centre, drawn by GPUImage's GPUImageTransformFilter. Both
 * methods take the whole angle in degrees, positive counter-clockwise; LWFilterFactory keeps it.
 */
public class LWGPUImageTransformFilter2 extends LWGPUImageFilter2 {

	private final GPUImageTransformFilter transform;

	public LWGPUImageTransformFilter2() {
		this(new GPUImageTransformFilter());
	}

	private LWGPUImageTransformFilter2(GPUImageTransformFilter transform) {
		super(transform);
		this.transform = transform;
	}

	public void transLeft(float angle) {
		rotate(angle);
	}

	public void transRight(float angle) {
		rotate(angle);
	}

	private void rotate(float angle) {
		float[] matrix = new float[16];
		Matrix.setRotateM(matrix, 0, angle, 0, 0, 1);
		transform.setTransform3D(matrix);
	}
}
