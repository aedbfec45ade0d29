// Stand-in for the AndEngine GLES1 class ActivityUtils (renders nothing).
package org.anddev.andengine.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for activities.
 */
public final class ActivityUtils {

	private ActivityUtils() {
	}

	/**
	 * Hides the title bar and the status bar. Must be called before the content view is set.
	 * @param pActivity the activity
	 */
	public static void requestFullscreen(final Activity pActivity) {
		final Window window = pActivity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.requestFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Keeps the screen on while the activity's window is shown.
	 * @param pActivity the activity
	 */
	public static void keepScreenOn(final Activity pActivity) {
		pActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
