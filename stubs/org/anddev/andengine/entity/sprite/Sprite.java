// Stand-in for the AndEngine GLES1 class Sprite (renders nothing).
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A shape showing a texture region.
 */
public class Sprite extends Shape {

	/** The region shown. */
	private final TextureRegion mTextureRegion;

	/**
	 * A sprite of the size of the region.
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pTextureRegion the region
	 */
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pWidth width
	 * @param pHeight height
	 * @param pTextureRegion the region
	 */
	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		this.mTextureRegion = pTextureRegion;
	}

	/** @return the region */
	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}
}
