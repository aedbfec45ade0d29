// Stand-in for the AndEngine GLES1 class BaseGameActivity (renders nothing).
package org.anddev.andengine.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.IGameInterface;
import org.anddev.andengine.util.ActivityUtils;

/**
 * An activity running an {@link Engine}.
 * <p>
 * onCreate: {@link #onLoadEngine()}, the engine options are applied (full screen, volume stream,
 * orientation), {@link #onSetContentView()}. The game resumes once the activity is both resumed
 * and has window focus (whichever comes last): the first time {@link #onLoadResources()},
 * {@link #onLoadScene()}, {@link Engine#onLoadComplete(Scene)} and {@link #onLoadComplete()} run;
 * then the engine is started and {@link #onResumeGame()} is called. onPause or losing the window
 * focus stops the engine and calls {@link #onPauseGame()}. onDestroy stops the engine for good and
 * calls {@link #onUnloadResources()}.
 */
public abstract class BaseGameActivity extends BaseActivity implements IGameInterface {

	/** The engine. */
	protected Engine mEngine;
	/** The view touches come from. */
	protected RenderSurfaceView mRenderSurfaceView;

	/** Whether the window has focus. */
	private boolean mHasWindowFocused;
	/** Whether the game is paused. */
	private boolean mPaused;
	/** Whether the resources and the scene have been loaded. */
	private boolean mGameLoaded;
	/** The wake lock, if one is used. */
	private PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mPaused = true;
		this.mEngine = this.onLoadEngine();
		this.applyEngineOptions(this.mEngine.getEngineOptions());
		this.onSetContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mPaused && this.mHasWindowFocused) {
			this.doResume();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if (pHasWindowFocus) {
			if (this.mPaused) {
				this.doResume();
			}
			this.mHasWindowFocused = true;
		} else {
			if (!this.mPaused) {
				this.doPause();
			}
			this.mHasWindowFocused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.mPaused) {
			this.doPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.interruptUpdateThread();
		this.onUnloadResources();
	}

	/**
	 * Releases music and sound if the engine options use them.
	 */
	@Override
	public void onUnloadResources() {
		if (this.mEngine.getEngineOptions().needsMusic()) {
			this.getMusicManager().releaseAll();
		}
		if (this.mEngine.getEngineOptions().needsSound()) {
			this.getSoundManager().releaseAll();
		}
	}

	/** Does nothing. */
	@Override
	public void onPauseGame() {
	}

	/** Does nothing. */
	@Override
	public void onResumeGame() {
	}

	/** @return the engine */
	public Engine getEngine() {
		return this.mEngine;
	}

	/** @return the engine's music manager */
	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	/** @return the engine's sound manager */
	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	/**
	 * @param pRunnable run on the next engine tick
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	/**
	 * Sets a {@link RenderSurfaceView} filling the window as the content view.
	 */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		this.setContentView(this.mRenderSurfaceView, layoutParams);
	}

	/**
	 * Loads the game the first time, then starts the engine.
	 */
	private void doResume() {
		if (!this.mGameLoaded) {
			this.onLoadResources();
			final Scene scene = this.onLoadScene();
			this.mEngine.onLoadComplete(scene);
			this.onLoadComplete();
			this.mGameLoaded = true;
		}
		this.mPaused = false;
		this.acquireWakeLock(this.mEngine.getEngineOptions().getWakeLockOptions());
		this.mEngine.onResume();
		this.mRenderSurfaceView.onResume();
		this.mEngine.start();
		this.onResumeGame();
	}

	/**
	 * Stops the engine.
	 */
	private void doPause() {
		this.mPaused = true;
		this.releaseWakeLock();
		this.mEngine.onPause();
		this.mEngine.stop();
		this.mRenderSurfaceView.onPause();
		this.onPauseGame();
	}

	/**
	 * @param pWakeLockOptions how the screen is kept on
	 */
	private void acquireWakeLock(final WakeLockOptions pWakeLockOptions) {
		if (pWakeLockOptions == WakeLockOptions.SCREEN_ON) {
			ActivityUtils.keepScreenOn(this);
		} else {
			this.mWakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(pWakeLockOptions.getFlag() | PowerManager.ON_AFTER_RELEASE, "BaseGameActivity");
			// Without the WAKE_LOCK permission, acquire throws SecurityException out of doResume
			// here; AndEngine's activity catches it and only logs.
			this.mWakeLock.acquire();
		}
	}

	/**
	 * Releases the wake lock, if held.
	 */
	private void releaseWakeLock() {
		if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	/**
	 * @param pEngineOptions the options to apply
	 */
	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if (pEngineOptions.isFullscreen()) {
			ActivityUtils.requestFullscreen(this);
		}
		if (pEngineOptions.needsMusic() || pEngineOptions.needsSound()) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		switch (pEngineOptions.getScreenOrientation()) {
			case LANDSCAPE:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case PORTRAIT:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
		}
	}
}
