// Stand-in for the AndEngine GLES1 interface ITexture (renders nothing).
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture that the {@link TextureManager} writes to the (do-nothing) GL once.
 */
public interface ITexture {

	/** @return the width in pixels */
	int getWidth();

	/** @return the height in pixels */
	int getHeight();

	/** @return whether {@link #loadToHardware(GL10)} has been called */
	boolean isLoadedToHardware();

	/**
	 * Writes the texture's pixels to the GL.
	 * @param pGL the GL
	 */
	void loadToHardware(GL10 pGL);
}
