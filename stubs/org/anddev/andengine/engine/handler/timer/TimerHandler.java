// Stand-in for the AndEngine GLES1 class TimerHandler (renders nothing).
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Calls its callback once the given seconds have passed; with auto reset it calls it again every
 * time that many seconds have passed.
 */
public class TimerHandler implements IUpdateHandler {

	/** Seconds until the callback fires. */
	private final float mTimerSeconds;
	/** Seconds counted since the start or the last reset. */
	private float mTimerSecondsElapsed;
	/** Whether the timer starts over after firing. */
	private final boolean mAutoReset;
	/** Whether the (non auto reset) callback has fired. */
	private boolean mCallbackTriggered;
	/** The callback. */
	private final ITimerCallback mTimerCallback;

	/**
	 * A timer that fires once.
	 * @param pTimerSeconds seconds until it fires
	 * @param pTimerCallback the callback
	 */
	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	/**
	 * @param pTimerSeconds seconds until it fires
	 * @param pAutoReset whether it fires again every pTimerSeconds
	 * @param pTimerCallback the callback
	 */
	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mAutoReset) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			while (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerSecondsElapsed -= this.mTimerSeconds;
				this.mTimerCallback.onTimePassed(this);
				// Ends the loop after one call per update when the period is zero or less;
				// AndEngine's loop has no such exit and keeps calling back.
				if (this.mTimerSeconds <= 0) {
					break;
				}
			}
		} else if (!this.mCallbackTriggered) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			if (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}

	/**
	 * Starts counting again from zero, so a fired one-shot timer fires again.
	 */
	@Override
	public void reset() {
		this.mCallbackTriggered = false;
		this.mTimerSecondsElapsed = 0;
	}
}
