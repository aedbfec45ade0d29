// Stand-in for the AndEngine GLES1 interface ITimerCallback (renders nothing).
package org.anddev.andengine.engine.handler.timer;

/**
 * Called by a {@link TimerHandler} when its time has passed.
 */
public interface ITimerCallback {

	/**
	 * @param pTimerHandler the timer whose time has passed
	 */
	void onTimePassed(TimerHandler pTimerHandler);
}
