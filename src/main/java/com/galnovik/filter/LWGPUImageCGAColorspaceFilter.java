package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;

/**
 * Colour filter of the live view: the four CGA colours, drawn by GPUImage's GPUImageCGAColorspaceFilter.
 */
public class LWGPUImageCGAColorspaceFilter extends LWGPUImageFilter2 {

	public LWGPUImageCGAColorspaceFilter() {
		super(new GPUImageCGAColorspaceFilter());
	}
}
