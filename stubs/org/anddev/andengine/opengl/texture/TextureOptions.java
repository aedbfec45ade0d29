// Stand-in for the AndEngine GLES1 class TextureOptions (renders nothing).
package org.anddev.andengine.opengl.texture;

/**
 * How a texture is filtered and uploaded. Only the premultiplied-alpha flag matters here.
 */
public class TextureOptions {

	/** Nearest filtering, no premultiplied alpha. */
	public static final TextureOptions DEFAULT = new TextureOptions(false);
	/** Bilinear filtering, no premultiplied alpha. */
	public static final TextureOptions BILINEAR = new TextureOptions(false);
	/** Bilinear filtering with premultiplied alpha. */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	/** Whether the bitmap alpha is premultiplied when uploaded. */
	public final boolean mPreMultipyAlpha;

	/**
	 * @param pPreMultiplyAlpha whether the bitmap alpha is premultiplied when uploaded
	 */
	private TextureOptions(final boolean pPreMultiplyAlpha) {
		// Only the premultiply flag is kept in this stub; AndEngine's TextureOptions also holds
		// the GL min and mag filters and the wrap modes.
		this.mPreMultipyAlpha = pPreMultiplyAlpha;
	}
}
