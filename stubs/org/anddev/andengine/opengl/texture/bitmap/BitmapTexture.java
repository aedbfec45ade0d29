// Stand-in for the AndEngine GLES1 class BitmapTexture (renders nothing).
package org.anddev.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.PixelFormat;

/**
 * Only holds {@link BitmapTextureFormat}, which the atlases use.
 */
public abstract class BitmapTexture {

	/**
	 * The bitmap config a texture is decoded with and the pixel format it is uploaded with.
	 */
	public enum BitmapTextureFormat {
		/** 8 bits per channel RGBA. */
		RGBA_8888(Bitmap.Config.ARGB_8888, PixelFormat.RGBA_8888),
		/** 4 bits per channel RGBA. */
		RGBA_4444(Bitmap.Config.ARGB_4444, PixelFormat.RGBA_4444),
		/** 16 bit RGB. */
		RGB_565(Bitmap.Config.RGB_565, PixelFormat.RGB_565),
		/** Alpha only. */
		A_8(Bitmap.Config.ALPHA_8, PixelFormat.A_8);

		/** The bitmap config. */
		private final Bitmap.Config mBitmapConfig;
		/** The pixel format. */
		private final PixelFormat mPixelFormat;

		BitmapTextureFormat(final Bitmap.Config pBitmapConfig, final PixelFormat pPixelFormat) {
			this.mBitmapConfig = pBitmapConfig;
			this.mPixelFormat = pPixelFormat;
		}

		/** @return the bitmap config */
		public Bitmap.Config getBitmapConfig() {
			return this.mBitmapConfig;
		}

		/** @return the pixel format */
		public PixelFormat getPixelFormat() {
			return this.mPixelFormat;
		}
	}
}
