// Stand-in for the AndEngine GLES1 class AssetBitmapTextureAtlasSource (renders nothing).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.anddev.andengine.util.Debug;

/**
 * A bitmap read from an asset file.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	/** The context whose assets are read. */
	private final Context mContext;
	/** The asset path. */
	private final String mAssetPath;
	/** x in the atlas. */
	private final int mTexturePositionX;
	/** y in the atlas. */
	private final int mTexturePositionY;
	/** Width of the image. */
	private final int mWidth;
	/** Height of the image. */
	private final int mHeight;

	/**
	 * Opens the asset to read the image size.
	 * @param pContext the context whose assets are read
	 * @param pAssetPath the asset path
	 * @param pTexturePositionX x in the atlas
	 * @param pTexturePositionY y in the atlas
	 * @throws IllegalArgumentException if the asset cannot be opened
	 */
	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		this.mContext = pContext;
		this.mAssetPath = pAssetPath;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// Throws in this stub; AndEngine's asset source logs the failure and keeps going with
			// whatever size the decode options hold.
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		this.mWidth = options.outWidth;
		this.mHeight = options.outHeight;
	}

	@Override
	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	@Override
	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		try (InputStream in = this.mContext.getAssets().open(this.mAssetPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			Debug.e("Failed loading bitmap from asset: " + this.mAssetPath, e);
			return null;
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.mAssetPath + ")";
	}
}
