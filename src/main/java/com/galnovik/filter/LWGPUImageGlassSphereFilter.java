package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

/**
 * Colour filter of the live view: a glass sphere, drawn by GPUImage's GPUImageGlassSphereFilter.
 */
public class LWGPUImageGlassSphereFilter extends LWGPUImageFilter2 {

	public LWGPUImageGlassSphereFilter() {
		super(new GPUImageGlassSphereFilter());
	}
}
