// Stand-in for the AndEngine GLES1 class Engine (renders nothing).
package org.anddev.andengine.engine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;

/**
 * Runs the game loop on the main looper. While started it ticks every {@value #TICK_MILLIS} ms:
 * it runs the runnables queued with {@link #runOnUpdateThread(Runnable)}, advances its update
 * handlers and the scene by the time measured with {@link SystemClock#uptimeMillis()}, and then
 * draws a frame, which only writes newly loaded textures to a do-nothing GL.
 */
public class Engine {

	/** Milliseconds between ticks. */
	private static final long TICK_MILLIS = 20;

	/** The options. */
	private final EngineOptions mEngineOptions;
	/** The texture manager. */
	private final TextureManager mTextureManager = new TextureManager();
	/** The font manager. */
	private final FontManager mFontManager = new FontManager();
	/** The music manager. */
	private final MusicManager mMusicManager = new MusicManager();
	/** The sound manager. */
	private final SoundManager mSoundManager = new SoundManager();
	/** The engine's own update handlers. */
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	/** Runnables to run on the next tick. */
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/** Posts the ticks on the main looper. */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** A GL whose methods do nothing. */
	private final GL10 mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new InvocationHandler() {
		@Override
		public Object invoke(final Object pProxy, final Method pMethod, final Object[] pArgs) {
			final Class<?> type = pMethod.getReturnType();
			if (type == int.class) {
				return 0;
			} else if (type == boolean.class) {
				return false;
			}
			return null;
		}
	});
	/** One tick; posts the next one while running. */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};

	/** The scene, or null. */
	private Scene mScene;
	/** Whether the loop runs. */
	private boolean mRunning;
	/** uptimeMillis of the previous tick. */
	private long mLastTickMillis;
	/** The vibrator, once enabled. */
	private Vibrator mVibrator;

	/**
	 * @param pEngineOptions the options
	 */
	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	/** @return the options */
	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	/** @return the camera of the options */
	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	/** @return the texture manager */
	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	/** @return the font manager */
	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/** @return the music manager */
	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	/** @return the sound manager */
	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	/**
	 * Called once the game has loaded; sets the scene.
	 * @param pScene the scene
	 */
	public void onLoadComplete(final Scene pScene) {
		this.setScene(pScene);
	}

	/** @param pScene the scene */
	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	/** @return the scene, or null */
	public Scene getScene() {
		return this.mScene;
	}

	/**
	 * Starts the loop; the first tick is posted right away.
	 */
	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.post(this.mTick);
		}
	}

	/**
	 * Stops the loop.
	 */
	public void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	/** @return whether the loop runs */
	public boolean isRunning() {
		return this.mRunning;
	}

	/** Does nothing. */
	public void onResume() {
	}

	/** Does nothing. */
	public void onPause() {
	}

	/**
	 * Stops the loop for good (as {@link #stop()}).
	 */
	public void interruptUpdateThread() {
		// Here start() can run the loop again afterwards, whereas AndEngine's update thread, once
		// interrupted, leaves its loop and does not restart.
		this.stop();
	}

	/**
	 * @param pRunnable run on the main looper at the next tick
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		// Queued runnables run on the main looper here, not on a separate update thread as in
		// AndEngine, so they share the thread with Android's UI callbacks.
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** @param pUpdateHandler advanced on every tick */
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** @param pUpdateHandler a registered handler */
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/**
	 * Gets the system vibrator so that {@link #vibrate(long)} can be used.
	 * @param pContext a context
	 * @return whether there is a vibrator
	 */
	public boolean enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	/**
	 * @param pMilliseconds how long to vibrate
	 * @throws IllegalStateException if {@link #enableVibrator(Context)} was not called
	 */
	public void vibrate(final long pMilliseconds) {
		if (this.mVibrator == null) {
			throw new IllegalStateException("You need to enable the Vibrator before you can use it!");
		}
		this.mVibrator.vibrate(pMilliseconds);
	}

	/**
	 * Does nothing: sensors are not supported.
	 * @param pContext a context
	 * @param pLocationListener the listener
	 * @param pLocationSensorOptions the options
	 */
	public void enableLocationSensor(final Context pContext, final ILocationListener pLocationListener, final LocationSensorOptions pLocationSensorOptions) {
	}

	/**
	 * Does nothing: sensors are not supported.
	 * @param pContext a context
	 */
	public void disableLocationSensor(final Context pContext) {
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @param pAccelerometerListener the listener
	 * @return false
	 */
	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		// Always false without registering anything; AndEngine registers the listener with the
		// SensorManager and returns whether the sensor is present.
		return false;
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @param pAccelerometerListener the listener
	 * @param pAccelerometerSensorOptions the options
	 * @return false
	 */
	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener, final AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return false;
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @return false
	 */
	public boolean disableAccelerometerSensor(final Context pContext) {
		return false;
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @param pOrientationListener the listener
	 * @return false
	 */
	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		return false;
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @param pOrientationListener the listener
	 * @param pOrientationSensorOptions the options
	 * @return false
	 */
	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener, final OrientationSensorOptions pOrientationSensorOptions) {
		return false;
	}

	/**
	 * Sensors are not supported.
	 * @param pContext a context
	 * @return false
	 */
	public boolean disableOrientationSensor(final Context pContext) {
		return false;
	}

	/**
	 * Hands a touch (in camera coordinates) to the scene right away.
	 * @param pTouchEvent the touch
	 * @return whether the scene handled it; false without a scene
	 */
	public boolean onTouch(final TouchEvent pTouchEvent) {
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(pTouchEvent);
	}

	/**
	 * One tick: update, draw, and post the next tick while running.
	 */
	private void onTick() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;

		this.onUpdate(secondsElapsed);
		this.onDrawFrame();

		if (this.mRunning) {
			this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		}
	}

	/**
	 * Runs the queued runnables, then the update handlers, then the scene.
	 * @param pSecondsElapsed seconds since the previous tick
	 */
	private void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Draws a frame: only writes newly loaded textures.
	 */
	private void onDrawFrame() {
		this.mTextureManager.updateTextures(this.mGL);
	}
}
