// Stand-in for the AndEngine GLES1 class TextureRegion (renders nothing).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * A rectangle of a texture.
 */
public class TextureRegion {

	/** x in the texture. */
	private final int mTexturePositionX;
	/** y in the texture. */
	private final int mTexturePositionY;
	/** Width. */
	private final int mWidth;
	/** Height. */
	private final int mHeight;

	/**
	 * @param pTexture the texture
	 * @param pTexturePositionX x in the texture
	 * @param pTexturePositionY y in the texture
	 * @param pWidth width
	 * @param pHeight height
	 */
	public TextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		// The texture argument is dropped in this stub; AndEngine's TextureRegion keeps it and
		// builds its texture coordinates from its size.
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** @return x in the texture */
	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	/** @return y in the texture */
	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	/** @return the width */
	public int getWidth() {
		return this.mWidth;
	}

	/** @return the height */
	public int getHeight() {
		return this.mHeight;
	}
}
