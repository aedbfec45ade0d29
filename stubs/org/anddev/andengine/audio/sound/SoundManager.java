// Stand-in for the AndEngine GLES1 class SoundManager (renders nothing, plays nothing).
package org.anddev.andengine.audio.sound;

/**
 * Holds no sounds; only offers the release call the activities make.
 */
public class SoundManager {

	/**
	 * Releases all sounds. Nothing is held, so this does nothing.
	 */
	public void releaseAll() {
	}
}
