// Stand-in for the AndEngine GLES1 class IconAndTextSprite (renders nothing).
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A background sprite holding two children: an icon sprite (child 0) at the left and a text
 * (child 1) to its right, both centred vertically. The icon is shrunk to fit the background height
 * minus the padding on both sides.
 */
public class IconAndTextSprite extends Sprite {

	/**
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
	public IconAndTextSprite(final TextureRegion pBackgroundTextureRegion, final TextureRegion pIconTextureRegion, final Font pFont, final String pText, final float pRed, final float pGreen, final float pBlue, final float pAlpha, final float pPadding) {
		super(0, 0, pBackgroundTextureRegion);

		final float iconHeightAvailable = this.mHeight - 2 * pPadding;
		final float iconScale = (iconHeightAvailable > 0 && pIconTextureRegion.getHeight() > iconHeightAvailable) ? iconHeightAvailable / pIconTextureRegion.getHeight() : 1;
		final float iconWidth = pIconTextureRegion.getWidth() * iconScale;
		final float iconHeight = pIconTextureRegion.getHeight() * iconScale;
		this.attachChild(new Sprite(pPadding, (this.mHeight - iconHeight) / 2, iconWidth, iconHeight, pIconTextureRegion));

		final Text text = new Text(pPadding + iconWidth + pPadding, 0, pFont, pText);
		text.setPosition(text.getX(), (this.mHeight - text.getHeight()) / 2);
		text.setColor(pRed, pGreen, pBlue, pAlpha);
		this.attachChild(text);
	}
}
