/*
 * Zooms a texture about a movable center. The fragment shader samples at center + (coord - center)
 * / factor, and the vertex shader passes position and texture coordinate through. Center and
 * factor are kept in fields and pushed as uniforms once the program exists.
 */
package com.galnovik.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

public class LWMagnifierFilter extends LWGPUImageFilter2 {

	private int centerLocation;
	private int factorPartLocation;

	/**
	 * With factor 2 and center (0.5, 0.5), a fragment at x 0.9 samples 0.7, so the image looks
	 * twice as large; factor 0 divides by zero.
	 */
	public static final String MAGNIFIER_FRAGMENT_SHADER = "" + "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 center;\n" + "uniform highp float factor;\n"
			+ "void main()\n" + "{\n" + "highp vec2 textureCoordinateToUse = textureCoordinate;\n"
			+ "textureCoordinateToUse -= center;\n"
			+ "textureCoordinateToUse = textureCoordinateToUse / factor;\n"
			+ "textureCoordinateToUse += center;\n"
			+ "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n"
			+ "}\n";

	private PointF center = null;

	public LWMagnifierFilter() {
		this(new PointF(0.5f, 0.5f) , 1.0f);
	}

	private float factorPart;

	public LWMagnifierFilter(PointF center , float factorPart) {
		super("" + "attribute vec4 position;\n" + "attribute vec2 inputTextureCoordinate;\n" + " \n"
				+ "varying vec2 textureCoordinate;\n" + " \n"
				+ "void main()\n" + "{\n" + "    gl_Position =  position;\n"
				+ "    textureCoordinate = inputTextureCoordinate;\n" + "}", MAGNIFIER_FRAGMENT_SHADER);
		this.center = center;
		this.factorPart = factorPart;
	}

	@Override
	public void onInit() {
		super.onInit();

		// The locations come from the linked program, so they are read only after super.onInit.
		centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
		factorPartLocation = GLES20.glGetUniformLocation(getProgram(), "factor");
	}

	@Override
	public void onInitialized() {
		super.onInitialized();

		// Re-sends the stored values so settings made before initialization reach the shader.
		setCenterPart(center);
		setFactorPart(factorPart);
	}

	public void setCenterPart(PointF center) {
		this.center = center;
		setPoint(centerLocation, this.center);
	}

	public void setFactorPart(float factorPart) {
		this.factorPart = factorPart;
		setFloat(factorPartLocation, this.factorPart);
	}
}
