// Stand-in for the AndEngine GLES1 class TextureManager (renders nothing).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the loaded textures; each one is written to the GL once, on the next frame the engine
 * draws after it was loaded.
 */
public class TextureManager {

	/** The loaded textures in load order. */
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/**
	 * @param pTexture the texture to write on the next frame
	 * @return false if it was loaded already
	 */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		this.mTexturesLoaded.add(pTexture);
		return true;
	}

	/**
	 * Called by the engine for every frame: writes each loaded texture that has not been written yet.
	 * @param pGL the GL
	 */
	public void updateTextures(final GL10 pGL) {
		final ArrayList<ITexture> textures;
		synchronized (this) {
			textures = new ArrayList<ITexture>(this.mTexturesLoaded);
		}
		for (final ITexture texture : textures) {
			// Textures here are never unloaded or rewritten; AndEngine's TextureManager also
			// unloads textures queued for unloading and writes every texture again after
			// reloadTextures.
			if (!texture.isLoadedToHardware()) {
				texture.loadToHardware(pGL);
			}
		}
	}
}
