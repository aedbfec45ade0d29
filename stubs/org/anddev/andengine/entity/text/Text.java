// Stand-in for the AndEngine GLES1 class Text (renders nothing).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * A shape showing text. Its size is estimated from the font size: width = 0.6 * size * length of
 * the longest line, height = line height * number of lines.
 */
public class Text extends Shape {

	/** The font. */
	private final Font mFont;
	/** The alignment of the lines. */
	private final HorizontalAlign mHorizontalAlign;
	/** The text. */
	private String mText;

	/**
	 * Left aligned text.
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pFont the font
	 * @param pText the text; lines are separated by '\n'
	 */
	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pFont the font
	 * @param pText the text; lines are separated by '\n'
	 * @param pHorizontalAlign the alignment of the lines
	 */
	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mHorizontalAlign = pHorizontalAlign;
		this.updateText(pText);
	}

	/** @return the text */
	public String getText() {
		return this.mText;
	}

	/**
	 * Sets the text and recomputes the size.
	 * @param pText the text
	 */
	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n", -1);
		int longest = 0;
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		// AndEngine measures each line with the font's real glyph widths, so this fixed estimate
		// only approximates sizes that layout depends on, such as menu centring; the stored
		// alignment is also never applied here.
		this.mWidth = 0.6f * this.mFont.getSize() * longest;
		this.mHeight = this.mFont.getLineHeight() * lines.length;
	}
}
