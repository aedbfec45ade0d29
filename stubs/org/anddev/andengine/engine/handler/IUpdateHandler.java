// Stand-in for the AndEngine GLES1 interface IUpdateHandler (renders nothing).
package org.anddev.andengine.engine.handler;

/**
 * Something that is advanced on every engine tick.
 */
public interface IUpdateHandler {

	/**
	 * Called once per tick.
	 * @param pSecondsElapsed seconds since the previous tick
	 */
	void onUpdate(float pSecondsElapsed);

	/**
	 * Puts the handler back into its initial state.
	 */
	void reset();
}
