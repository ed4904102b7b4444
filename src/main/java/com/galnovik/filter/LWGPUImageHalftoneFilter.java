package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;

/**
 * Colour filter of the live view: a halftone dot screen, drawn by GPUImage's GPUImageHalftoneFilter.
 */
public class LWGPUImageHalftoneFilter extends LWGPUImageFilter2 {

	public LWGPUImageHalftoneFilter() {
		super(new GPUImageHalftoneFilter());
	}
}
