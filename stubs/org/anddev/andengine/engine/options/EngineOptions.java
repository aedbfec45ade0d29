// Stand-in for the AndEngine GLES1 class EngineOptions (renders nothing).
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * The settings an {@link org.anddev.andengine.engine.Engine} is created with.
 */
public class EngineOptions {

	/**
	 * The screen orientation the activity asks for.
	 */
	public enum ScreenOrientation {
		/** Landscape. */
		LANDSCAPE,
		/** Portrait. */
		PORTRAIT
	}

	/** Whether the activity goes full screen. */
	private final boolean mFullscreen;
	/** The requested orientation. */
	private final ScreenOrientation mScreenOrientation;
	/** The camera. */
	private final Camera mCamera;
	/** Whether music is used. */
	private boolean mNeedsMusic;
	/** Whether sound is used. */
	private boolean mNeedsSound;
	/** How the screen is kept on. */
	private final WakeLockOptions mWakeLockOptions = WakeLockOptions.SCREEN_ON;

	/**
	 * @param pFullscreen whether the activity goes full screen
	 * @param pScreenOrientation the requested orientation
	 * @param pResolutionPolicy the resolution policy
	 * @param pCamera the camera
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		// The resolution policy is dropped here; AndEngine keeps it to size the render surface.
		this.mFullscreen = pFullscreen;
		this.mScreenOrientation = pScreenOrientation;
		this.mCamera = pCamera;
	}

	/** @return whether the activity goes full screen */
	public boolean isFullscreen() {
		return this.mFullscreen;
	}

	/** @return the requested orientation */
	public ScreenOrientation getScreenOrientation() {
		return this.mScreenOrientation;
	}

	/** @return the camera */
	public Camera getCamera() {
		return this.mCamera;
	}

	/** @return whether music is used */
	public boolean needsMusic() {
		// Always false here, since nothing sets it; AndEngine offers setNeedsMusic.
		return this.mNeedsMusic;
	}

	/** @return whether sound is used */
	public boolean needsSound() {
		// Always false here, since nothing sets it; AndEngine offers setNeedsSound.
		return this.mNeedsSound;
	}

	/** @return how the screen is kept on: always {@link WakeLockOptions#SCREEN_ON} */
	public WakeLockOptions getWakeLockOptions() {
		return this.mWakeLockOptions;
	}
}
