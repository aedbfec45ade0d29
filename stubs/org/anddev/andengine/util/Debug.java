// Stand-in for the AndEngine GLES1 class Debug (renders nothing).
package org.anddev.andengine.util;

import android.util.Log;

/**
 * Logging to {@link Log} under the tag "AndEngine".
 */
public final class Debug {

	/** The log tag. */
	private static final String TAG = "AndEngine";

	private Debug() {
	}

	/** @param pMessage logged at debug level */
	public static void d(final String pMessage) {
		// Fixed tag, no level filter here; AndEngine's Debug lets tag and level be set.
		Log.d(TAG, pMessage);
	}

	/** @param pMessage logged at info level */
	public static void i(final String pMessage) {
		Log.i(TAG, pMessage);
	}

	/** @param pMessage logged at warning level */
	public static void w(final String pMessage) {
		Log.w(TAG, pMessage);
	}

	/** @param pMessage logged at error level */
	public static void e(final String pMessage) {
		Log.e(TAG, pMessage);
	}

	/**
	 * @param pMessage logged at error level
	 * @param pThrowable logged with it
	 */
	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}
