// Stand-in for the AndEngine GLES1 class TickerText (renders nothing).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Text that would be revealed character by character. Nothing is drawn, so it behaves like
 * {@link Text}.
 */
public class TickerText extends Text {

	/** Reveal speed in characters per second (only kept). */
	private final float mCharactersPerSecond;

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pFont the font
	 * @param pText the text
	 * @param pHorizontalAlign the alignment of the lines
	 * @param pCharactersPerSecond reveal speed
	 */
	public TickerText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
		super(pX, pY, pFont, pText, pHorizontalAlign);
		this.mCharactersPerSecond = pCharactersPerSecond;
	}
}
