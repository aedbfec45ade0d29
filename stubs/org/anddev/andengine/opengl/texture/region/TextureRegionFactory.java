// Stand-in for the AndEngine GLES1 class TextureRegionFactory (renders nothing).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Cuts regions out of textures.
 */
public final class TextureRegionFactory {

	private TextureRegionFactory() {
	}

	/**
	 * @param pTexture the texture
	 * @param pTexturePositionX x in the texture
	 * @param pTexturePositionY y in the texture
	 * @param pWidth width
	 * @param pHeight height
	 * @param pClampToEdge edge clamping (ignored)
	 * @return the region
	 */
	public static TextureRegion extractFromTexture(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final boolean pClampToEdge) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}
}
