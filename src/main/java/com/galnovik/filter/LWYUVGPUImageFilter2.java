/*
 * Converts a planar YUV frame to RGB on the GPU as the first stage of a filter chain. setYuvBuffer
 * stores the frame's array and size. On each draw, onDrawArraysPre uploads the three planes as
 * single-channel luminance textures on units 0, 1 and 2 and points the shader's three samplers at
 * them. onInit looks up the two chroma sampler locations after the base setup, and onDestroy
 * deletes the three textures before the base teardown.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import com.galnovik.multiple.view.gles.YUVGLRender;

import java.nio.ByteBuffer;

/**
 * The first filter of a chain: takes an I420 frame (Y plane, then U, then V at half size) and
 * draws it as RGB (BT.601, video range).
 */
public class LWYUVGPUImageFilter2 extends LWGPUImageFilter2 {

	/**
	 * Each plane texture is luminance, so .r gives its byte scaled to 0..1. All three samplers
	 * share textureCoordinate because the half-size chroma textures are stretched over the same
	 * quad.
	 */
	public static final String YUV_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D uTexture;\n"
			+ "uniform sampler2D vTexture;\n"
			+ "void main()\n" + "{\n"
			+ "highp float y = 1.164 * (texture2D(inputImageTexture, textureCoordinate).r - 0.0625);\n"
			+ "highp float u = texture2D(uTexture, textureCoordinate).r - 0.5;\n"
			+ "highp float v = texture2D(vTexture, textureCoordinate).r - 0.5;\n"
			+ "gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n"
			+ "}\n";

	/**
	 * Texture ids for the Y, U and V planes, indexed by texture unit.
	 */
	private final int[] textures = new int[3];
	private int uLocation, vLocation;
	/**
	 * Kept by reference, not copied, so the bytes uploaded are whatever the array holds at draw
	 * time.
	 */
	private byte[] yuv;
	private int width, height;

	public LWYUVGPUImageFilter2() {
		super(NO_FILTER_VERTEX_SHADER, YUV_FRAGMENT_SHADER);
	}

	@Override
	public void onInit() {
		super.onInit();
		uLocation = GLES20.glGetUniformLocation(getProgram(), "uTexture");
		vLocation = GLES20.glGetUniformLocation(getProgram(), "vTexture");
		YUVGLRender.planeTextures(textures);
	}

	/** The frame drawn next; called on the GL thread. */
	public void setYuvBuffer(byte[] i420, int width, int height) {
		this.yuv = i420;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDrawArraysPre() {
		// Before setYuvBuffer has been called, the draw goes ahead without uploading any plane.
		if (yuv == null) {
			return;
		}
		// Half-width chroma rows can have an odd byte count (width 250 gives chroma rows of 125
		// bytes), so the default 4-byte row alignment is turned off.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		// For 640x480, Y fills bytes 0..307199, U starts at 307200 with 320x240 = 76800 bytes, and
		// V starts at 384000.
		int ySize = width * height;
		int cw = width / 2, ch = height / 2;
		upload(0, getUniformTexture(), yuv, 0, width, height);
		upload(1, uLocation, yuv, ySize, cw, ch);
		upload(2, vLocation, yuv, ySize + cw * ch, cw, ch);
	}

	/**
	 * Binds the plane's texture on the unit, respecifies its whole image from w*h bytes at offset,
	 * and tells the sampler at location to read that unit. The image is reallocated on every
	 * frame, so a size change needs no other handling.
	 */
	private void upload(int unit, int location, byte[] data, int offset, int w, int h) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, offset, w * h));
		GLES20.glUniform1i(location, unit);
	}

	@Override
	public void onDestroy() {
		GLES20.glDeleteTextures(3, textures, 0);
		super.onDestroy();
	}
}
