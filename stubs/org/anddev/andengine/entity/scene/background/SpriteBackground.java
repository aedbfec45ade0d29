// Stand-in for the AndEngine GLES1 class SpriteBackground (renders nothing).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A scene background made of one sprite.
 */
public class SpriteBackground {

	/** The sprite. */
	private final Sprite mSprite;

	/**
	 * @param pSprite the sprite
	 */
	public SpriteBackground(final Sprite pSprite) {
		this.mSprite = pSprite;
	}

	/** @return the sprite */
	public Sprite getSprite() {
		return this.mSprite;
	}
}
