package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

/**
 * Colour filter of the live view: false colours by luminance, drawn by GPUImage's GPUImageFalseColorFilter.
 */
public class LWGPUImageFalseColorFilter extends LWGPUImageFilter2 {

	public LWGPUImageFalseColorFilter() {
		super(new GPUImageFalseColorFilter());
	}
}
