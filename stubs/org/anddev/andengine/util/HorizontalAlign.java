// Stand-in for the AndEngine GLES1 enum HorizontalAlign (renders nothing).
package org.anddev.andengine.util;

/**
 * Horizontal alignment of text lines.
 */
public enum HorizontalAlign {
	/** Left. */
	LEFT,
	/** Centre. */
	CENTER,
	/** Right. */
	RIGHT
}
