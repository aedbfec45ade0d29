// Stand-in for the AndEngine GLES1 class FontFactory (renders nothing).
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Creates fonts from font assets.
 */
public final class FontFactory {

	/** Prefix of all asset paths, e.g. "font/". */
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	/**
	 * @param pAssetBasePath prefix of all later asset paths, e.g. "font/"
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		// Any string is stored here, while AndEngine's FontFactory rejects a base path that is
		// neither empty nor ending in '/'.
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Loads the typeface with {@link Typeface#createFromAsset}, which fails on a missing file.
	 * @param pTexture the texture the glyphs would be drawn into
	 * @param pContext the context whose assets are read
	 * @param pAssetPath the path below the base path
	 * @param pSize the size
	 * @param pAntiAlias whether antialiased
	 * @param pColor the colour (ARGB)
	 * @return the font
	 */
	public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor);
	}
}
