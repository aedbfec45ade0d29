// Stand-in for the AndEngine GLES1 class IconAndTextMenuItem (renders nothing).
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A menu item showing a background with an icon and a text.
 */
public class IconAndTextMenuItem extends IconAndTextSprite implements IMenuItem {

	/** The id. */
	private final int mID;

	/**
	 * @param pID the id passed back on click
	 * @param pBackgroundTextureRegion the background; gives the size
	 * @param pIconTextureRegion the icon
	 * @param pFont the font of the text
	 * @param pText the text
	 * @param pRed red of the text
	 * @param pGreen green of the text
	 * @param pBlue blue of the text
	 * @param pAlpha alpha of the text
	 * @param pPadding space left of the icon and between icon and text
	 */
	public IconAndTextMenuItem(final int pID, final TextureRegion pBackgroundTextureRegion, final TextureRegion pIconTextureRegion, final Font pFont, final String pText, final float pRed, final float pGreen, final float pBlue, final float pAlpha, final float pPadding) {
		super(pBackgroundTextureRegion, pIconTextureRegion, pFont, pText, pRed, pGreen, pBlue, pAlpha, pPadding);
		this.mID = pID;
	}

	@Override
	public int getID() {
		return this.mID;
	}

	/** Does nothing. */
	@Override
	public void onSelected() {
	}

	/** Does nothing. */
	@Override
	public void onUnselected() {
	}
}
