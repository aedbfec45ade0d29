// Stand-in for the AndEngine GLES1 interface ITextureAtlas (renders nothing).
package org.anddev.andengine.opengl.texture.atlas;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * A texture put together from several sources.
 * @param <T> the type of source
 */
public interface ITextureAtlas<T> extends ITexture {

	/**
	 * Adds a source; it is written to the atlas at the source's texture position.
	 * @param pTextureAtlasSource the source
	 */
	void addTextureAtlasSource(T pTextureAtlasSource);

	/** @return the listener given at creation, or null */
	ITextureAtlasStateListener<T> getTextureStateListener();

	/**
	 * Told when a source cannot be loaded.
	 * @param <T> the type of source
	 */
	interface ITextureAtlasStateListener<T> {

		/**
		 * @param pTextureAtlas the atlas
		 * @param pTextureAtlasSource the source that failed
		 * @param pThrowable the failure
		 */
		void onTextureAtlasSourceLoadExeption(ITextureAtlas<T> pTextureAtlas, T pTextureAtlasSource, Throwable pThrowable);
	}
}
