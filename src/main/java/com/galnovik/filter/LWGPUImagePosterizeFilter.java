package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/**
 * Colour filter of the live view: fewer colour levels, drawn by GPUImage's GPUImagePosterizeFilter.
 */
public class LWGPUImagePosterizeFilter extends LWGPUImageFilter2 {

	public LWGPUImagePosterizeFilter() {
		super(new GPUImagePosterizeFilter());
	}
}
