// Stand-in for the AndEngine GLES1 interface IBitmapTextureAtlasSource (renders nothing).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * A bitmap placed at a position of a bitmap texture atlas.
 */
public interface IBitmapTextureAtlasSource {

	/** @return x of the bitmap in the atlas */
	int getTexturePositionX();

	/** @return y of the bitmap in the atlas */
	int getTexturePositionY();

	/** @return width of the bitmap */
	int getWidth();

	/** @return height of the bitmap */
	int getHeight();

	/**
	 * @param pBitmapConfig the config to decode with
	 * @return a new bitmap, or null if it cannot be loaded
	 */
	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
