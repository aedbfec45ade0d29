// Stand-in for the AndEngine GLES1 enum WakeLockOptions (renders nothing).
package org.anddev.andengine.engine.options;

import android.os.PowerManager;

/**
 * How the screen is kept on while the engine runs.
 */
public enum WakeLockOptions {
	/** Full wake lock. */
	BRIGHT(PowerManager.FULL_WAKE_LOCK),
	/** Screen bright wake lock. */
	SCREEN_BRIGHT(PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
	/** Screen dim wake lock. */
	SCREEN_DIM(PowerManager.SCREEN_DIM_WAKE_LOCK),
	/** No wake lock; the window keeps the screen on instead. */
	SCREEN_ON(-1);

	/** The PowerManager wake lock flag. */
	private final int mFlag;

	WakeLockOptions(final int pFlag) {
		this.mFlag = pFlag;
	}

	/** @return the PowerManager wake lock flag (-1 for {@link #SCREEN_ON}) */
	public int getFlag() {
		return this.mFlag;
	}
}
