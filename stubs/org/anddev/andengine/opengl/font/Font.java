// Stand-in for the AndEngine GLES1 class Font (renders nothing).
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * A typeface at a size. The line height is 1.2 times the size.
 */
public class Font {

	/** The texture the glyphs would be drawn into. */
	private final ITexture mTexture;
	/** The typeface. */
	private final Typeface mTypeface;
	/** The size. */
	private final float mSize;
	/** Whether antialiased. */
	private final boolean mAntiAlias;
	/** The colour (ARGB). */
	private final int mColor;

	/**
	 * @param pTexture the texture the glyphs would be drawn into
	 * @param pTypeface the typeface
	 * @param pSize the size
	 * @param pAntiAlias whether antialiased
	 * @param pColor the colour (ARGB)
	 */
	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
	}

	/** @return the size */
	public float getSize() {
		return this.mSize;
	}

	/** @return the line height: 1.2 times the size */
	public float getLineHeight() {
		// Fixed at 1.2 times the size in this stub; AndEngine's Font measures the line height from
		// the typeface's paint font metrics.
		return this.mSize * 1.2f;
	}
}
