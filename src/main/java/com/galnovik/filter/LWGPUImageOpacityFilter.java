package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

/**
 * Colour filter of the live view: opacity, drawn by GPUImage's GPUImageOpacityFilter.
 */
public class LWGPUImageOpacityFilter extends LWGPUImageFilter2 {

	public LWGPUImageOpacityFilter() {
		super(new GPUImageOpacityFilter());
	}
}
