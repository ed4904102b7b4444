/*
 * Tiles the input picture in a grid by multiplying its texture coordinates in the shader and
 * wrapping them with fract; the two counts are sent as one vec2 uniform.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

/**
 * The split screen: repeats the picture horizontalPart times across and verticalPart times down
 * (1 and 1 show it once).
 */
public class LW9x9_2 extends LWGPUImageFilter2 {

	/**
	 * Example with parts (3, 2): x = 0.5 becomes 1.5 and fract gives 0.5, so the picture repeats
	 * three times across and twice down.
	 */
	public static final String SPLIT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 parts;\n"
			+ "void main()\n" + "{\n"
			+ "gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate * parts));\n"
			+ "}\n";

	private int partsLocation;
	private int horizontalPart = 1;
	private int verticalPart = 1;

	public LW9x9_2() {
		super(NO_FILTER_VERTEX_SHADER, SPLIT_FRAGMENT_SHADER);
	}

	@Override
	public void onInit() {
		super.onInit();
		partsLocation = GLES20.glGetUniformLocation(getProgram(), "parts");
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
		// Sends the current counts once the program is initialized, including any set earlier.
		updateParts();
	}

	public void setHorizontalPart(int part) {
		horizontalPart = part;
		updateParts();
	}

	public void setVerticalPart(int part) {
		verticalPart = part;
		updateParts();
	}

	private void updateParts() {
		setFloatVec2(partsLocation, new float[] { horizontalPart, verticalPart });
	}
}
