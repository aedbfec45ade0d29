// Stand-in for the AndEngine GLES1 class ChangeableText (renders nothing).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

/**
 * Text that can be changed later.
 */
public class ChangeableText extends Text {

	/** The most characters the text is meant to hold (only kept, not enforced). */
	private final int mCharactersMaximum;

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pFont the font
	 * @param pText the initial text
	 * @param pCharactersMaximum the most characters the text is meant to hold
	 */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	/**
	 * Replaces the text; the size is recomputed.
	 * @param pText the new text
	 */
	public void setText(final String pText) {
		this.updateText(pText);
	}
}
