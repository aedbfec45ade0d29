// Stand-in for the AndEngine GLES1 class MusicManager (renders nothing, plays nothing).
package org.anddev.andengine.audio.music;

/**
 * Holds no music; only offers the release call the activities make.
 */
public class MusicManager {

	/**
	 * Releases all music. Nothing is held, so this does nothing.
	 */
	public void releaseAll() {
	}
}
