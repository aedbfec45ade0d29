/*
 * Thin static pass-through to android.util.Log at the verbose, warning and error levels, so every
 * log call in the app goes through this one class.
 */
package de.zalvania.xtreme.android.ui.util;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under the given tag.
 */
public class ZalvaniaLog {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
