// Stand-in for the AndEngine GLES1 class FontManager (renders nothing).
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Keeps the loaded fonts.
 */
public class FontManager {

	/** The loaded fonts. */
	private final ArrayList<Font> mFontsLoaded = new ArrayList<Font>();

	/**
	 * @param pFont the font
	 */
	public synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}
}
