// Stand-in for the AndEngine GLES1 class GLHelper (renders nothing).
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.PixelFormat;

/**
 * GL helpers. Nothing is uploaded.
 */
public final class GLHelper {

	private GLHelper() {
	}

	/**
	 * Accepts the bitmap and does nothing with it.
	 * @param pGL the GL
	 * @param pTarget the texture target
	 * @param pLevel the mipmap level
	 * @param pXOffset x in the texture
	 * @param pYOffset y in the texture
	 * @param pBitmap the bitmap
	 * @param pPixelFormat the pixel format
	 */
	public static void glTexSubImage2D(final GL10 pGL, final int pTarget, final int pLevel, final int pXOffset, final int pYOffset, final Bitmap pBitmap, final PixelFormat pPixelFormat) {
	}
}
