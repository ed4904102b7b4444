package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Colour filter of the live view: the red, green and blue gains, drawn by GPUImage's GPUImageRGBFilter.
 */
public class LWGPUImageRGBFilter extends LWGPUImageFilter2 {

	public LWGPUImageRGBFilter() {
		super(new GPUImageRGBFilter());
	}
}
