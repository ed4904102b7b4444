package com.galnovik.gpuimage;

/**
 * Stand-in for the maker's own copy of GPUImage's filter base class, which can't be had. The served
 * GPUImage 2.1.0 filter does the work under the package name the app's code imports.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
