package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * Colour filter of the live view: inverted colours, drawn by GPUImage's GPUImageColorInvertFilter.
 */
public class LWGPUImageColorInvertFilter extends LWGPUImageFilter2 {

	public LWGPUImageColorInvertFilter() {
		super(new GPUImageColorInvertFilter());
	}
}
