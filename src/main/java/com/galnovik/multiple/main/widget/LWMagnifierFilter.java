/*
 * Magnifies the input image around a movable center by scaling each fragment's texture coordinate
 * toward that center before sampling. The constructor only stores the center and factor. onInit
 * looks up the two uniform locations in the linked program. onInitialized then pushes the stored
 * values through the setters, so the setters depend on onInit having supplied the locations.
 */
package com.galnovik.multiple.main.widget;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.galnovik.gpuimage.GPUImageFilter;

public class LWMagnifierFilter extends GPUImageFilter {

    /**
     * Each coordinate becomes c + (t - c) / factor. With center (0.5, 0.5) and factor 2, a
     * fragment at 0.9 samples 0.7, so the image appears twice as large; factor 1 leaves it
     * unchanged.
     */
    public static final String MAGNIFIER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 center;\n" +
            "uniform highp float factor;\n" +
            "void main()\n" +
            "{\n" +
            "" +
            "highp vec2 textureCoordinateToUse = textureCoordinate;\n" +
            "textureCoordinateToUse -= center;\n" +
            "textureCoordinateToUse = textureCoordinateToUse / factor;\n" +
            "textureCoordinateToUse += center;\n" +
            "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
            "}\n";

    private PointF center;
    private float factorPart;
    private int centerLocation;
    private int factorPartLocation;


    public LWMagnifierFilter() {
        // Center (0.5, 0.5) with factor 1 draws the image unchanged.
        this(new PointF(0.5f, 0.5f), 1.0f);
    }

    public LWMagnifierFilter(final PointF center, final float factorPart) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", MAGNIFIER_FRAGMENT_SHADER);
        this.center = center;
        this.factorPart = factorPart;
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        factorPartLocation = GLES20.glGetUniformLocation(getProgram(), "factor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setCenterPart(center);
        setFactorPart(factorPart);
    }

    public void setCenterPart(final PointF center) {
        // The stored point is kept so that onInitialized can send it again, and it is also sent to
        // the center uniform now.
        this.center = center;
        setPoint(centerLocation, this.center);
    }

    public void setFactorPart(final float factorPart) {
        this.factorPart = factorPart;
        setFloat(factorPartLocation, this.factorPart);
    }

}
