// Stand-in for the AndEngine GLES1 class BitmapTextureAtlasTextureRegionFactory (renders nothing).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Puts asset images into bitmap texture atlases.
 */
public final class BitmapTextureAtlasTextureRegionFactory {

	/** Prefix of all asset paths, e.g. "gfx/". */
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/**
	 * @param pAssetBasePath prefix of all later asset paths, e.g. "gfx/"
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		// Any string is stored here, while AndEngine's factory rejects a base path that is neither
		// empty nor ending in '/'.
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Adds the asset image to the atlas at the given position.
	 * @param pBitmapTextureAtlas the atlas
	 * @param pContext the context whose assets are read
	 * @param pAssetPath the path below the base path
	 * @param pTexturePositionX x in the atlas
	 * @param pTexturePositionY y in the atlas
	 * @return a region of the image's size at that position
	 * @throws IllegalArgumentException if the asset cannot be opened
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(pContext, sAssetBasePath + pAssetPath, pTexturePositionX, pTexturePositionY);
		pBitmapTextureAtlas.addTextureAtlasSource(source);
		return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, source.getWidth(), source.getHeight());
	}
}
