// Stand-in for the AndEngine GLES1 texture PixelFormat (renders nothing).
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL format and type a texture is uploaded with.
 */
public enum PixelFormat {
	/** 8 bits per channel RGBA. */
	RGBA_8888(GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE),
	/** 4 bits per channel RGBA. */
	RGBA_4444(GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_4_4_4_4),
	/** 16 bit RGB. */
	RGB_565(GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5),
	/** Alpha only. */
	A_8(GL10.GL_ALPHA, GL10.GL_UNSIGNED_BYTE);

	/** The GL format. */
	private final int mGLFormat;
	/** The GL type. */
	private final int mGLType;

	PixelFormat(final int pGLFormat, final int pGLType) {
		this.mGLFormat = pGLFormat;
		this.mGLType = pGLType;
	}

	/** @return the GL format */
	public int getGLFormat() {
		return this.mGLFormat;
	}

	/** @return the GL type */
	public int getGLType() {
		return this.mGLType;
	}
}
