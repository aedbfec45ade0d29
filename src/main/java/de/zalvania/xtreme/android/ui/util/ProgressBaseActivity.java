package de.zalvania.xtreme.android.ui.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.zalvania.xtreme.android.ui.R;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;
import org.anddev.andengine.ui.IGameInterface;
import org.anddev.andengine.ui.activity.BaseActivity;
import org.anddev.andengine.util.ActivityUtils;
import org.anddev.andengine.util.Debug;

/**
 * Engine activity that shows a spinner while resources load on a background thread. It then starts
 * the engine, or finishes if the multiplayer preconditions fail.
 */
public abstract class ProgressBaseActivity extends BaseActivity implements IGameInterface, DialogInterface.OnCancelListener{

	// ===========================================================
	// Fields
	// ===========================================================

	protected boolean mHasWindowFocused;
	/**
	 * Set to true in onCreate. doResume runs only while this is true, and doPause only while it is
	 * false.
	 */
	private boolean mPaused;

	protected Engine mEngine;

	protected RenderSurfaceView mRenderSurfaceView;

	private PowerManager.WakeLock mWakeLock;
	/** Dialog shown while the resources are loaded **/
	protected ProgressDialog mProgress;
	/** Flag set once the resources are loaded **/
	private volatile boolean mGameLoaded;

	protected long spielID = 0;
	
	/**
	 * Static, so a connection error is shared by all instances of this activity.
	 */
	protected static boolean errorVerbindung = false;
	
	protected boolean loadGame = false;
	protected boolean newGame = false;
	protected boolean multiplayer = false;
	protected boolean server = false;
	protected boolean wifi = false;
	
	protected boolean initObjectAvailable = false;
	
	/**
	 * Written by wifiStateChangedReceiver and read by the loading thread. It stays false until the
	 * receiver reports WIFI_STATE_ENABLED.
	 */
	protected boolean wifiIsOn = false;
	
	/**
	 * Set only for multiplayer. Single-player checks never read it.
	 */
	protected boolean passt = false;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		final Bundle extras;
		// The activity must be started with extras, otherwise the reads below fail on null.
		extras = getIntent().getExtras();
		
		loadGame = extras.getBoolean("loadGame");
		server = extras.getBoolean("isHost");
		multiplayer = extras.getBoolean("isMultiplayer");
		wifi = extras.getBoolean("wifi");
		
		// Registered only for multiplayer. onDestroy unregisters under the same flag, so
		// multiplayer must not change in between.
		if (multiplayer)
			this.registerReceiver(this.wifiStateChangedReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
		
		mPaused = true;

		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// loadGame takes precedence over the multiplayer messages.
		if(loadGame)
			mProgress.setMessage(getString(R.string.load));
		else if(multiplayer && server)
			mProgress.setMessage(getString(R.string.serverGame));
		else if(multiplayer && !server)
			mProgress.setMessage(getString(R.string.clientGame));
		else
			mProgress.setMessage(getString(R.string.neu));
		
		mProgress.setOnCancelListener(this);
		// The user cannot cancel the dialog. onCancel fires only from mProgress.cancel() in the
		// loader thread, and that is what continues the resume.
		mProgress.setCancelable(false);

		// The engine must exist before its options are applied and before it becomes the surface's
		// renderer.
		this.mEngine = this.onLoadEngine();

		this.applyEngineOptions(this.mEngine.getEngineOptions());

		this.onSetContentView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without window focus, resuming waits for onWindowFocusChanged.
		if (this.mPaused && this.mHasWindowFocused)
			doResume();
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		Debug.i("Kim " + pHasWindowFocus);
		if (pHasWindowFocus) {
			if (this.mPaused)
				doResume();
			this.mHasWindowFocused = true;
		} else {
			if (!this.mPaused)
				doPause();
			this.mHasWindowFocused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.mPaused)
			doPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (multiplayer)
			this.unregisterReceiver(this.wifiStateChangedReceiver);

		// Stops the update thread before resources are released, so the thread no longer runs
		// against released resources.
		this.mEngine.interruptUpdateThread();

		this.onUnloadResources();
	}

	/**
	 * Releases all sound/music resources currently in use by the
	 * {@link SoundManager}/{@link MusicManager}, if the engine options need them.
	 */
	@Override
	public void onUnloadResources() {
		if (this.mEngine.getEngineOptions().needsMusic())
			this.getMusicManager().releaseAll();
		if (this.mEngine.getEngineOptions().needsSound())
			this.getSoundManager().releaseAll();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public Engine getEngine() {
		return this.mEngine;
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.mHasWindowFocused)
			subDoResume();
	}

	/**
	 * On the first call this only starts loading, and subDoResume arrives later through onCancel,
	 * or through doResume when the window has focus again. Once loaded, it resumes directly.
	 */
	private void doResume() {
		if (!mGameLoaded) {
			// Show progress while user waits
			mProgress.show();
			// Load game's resources asynchronously
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If wifi is required and off, passt stays false, no scene is loaded, and
					// subDoResume finishes the activity. Without the wifi requirement, it only
					// warns.
					if (multiplayer) {
						passt = false;
						if (wifi) {
							if (!wifiIsOn){
								toast(getString(R.string.wifiError1));
							} else {
								passt = true;
							}
						} else {
							if (!wifiIsOn){
								toast(getString(R.string.noWifiWarning));
							}
							passt = true;
						}
					}

					// Runs on this background thread, not on the UI thread.
					onLoadResources();

					// The same condition appears in subDoResume, and the two must stay identical.
					// Otherwise a loaded scene is never started, or the engine starts without a
					// scene.
					if ((multiplayer && !server && ((wifi && initObjectAvailable) || (!wifi && !initObjectAvailable)) && !errorVerbindung && passt) || !multiplayer || (multiplayer && server && passt)) {
						final Scene scene = onLoadScene();
						ProgressBaseActivity.this.mEngine.onLoadComplete(scene);
						onLoadComplete();
					}
					mGameLoaded = true;
					// Triggers onCancel and so subDoResume while the window has focus.
					mProgress.cancel();
				}
			}).start();
		}
		// Task of loading game's resources is done
		if (mGameLoaded) {
			// so do the rest
			subDoResume();
		}
	}

	private void subDoResume() {

		// A scene is started for single player, for a host with passt, or for a client with passt
		// and no connection error. A wifi client needs initObjectAvailable, and a non-wifi client
		// needs it to be absent.
		if ((multiplayer && !server && ((wifi && initObjectAvailable) || (!wifi && !initObjectAvailable)) && !errorVerbindung && passt) || !multiplayer || (multiplayer && server && passt)) {

			this.mPaused = false;

			this.acquireWakeLock(this.mEngine.getEngineOptions().getWakeLockOptions());

			this.mEngine.onResume();

			this.mRenderSurfaceView.onResume();

			Debug.i("Kim 3");

			this.mEngine.start();

			this.onResumeGame();
		} else {
			// finish() also runs when the preconditions fail after loading.
			finish(); // To close activity and do not use Back to get back to it
		}
	}

	/**
	 * Reverses subDoResume: the wake lock is released, then the engine and surface are paused and
	 * stopped.
	 */
	private void doPause() {
		this.mPaused = true;

		this.releaseWakeLock();

		this.mEngine.onPause();

		this.mEngine.stop();

		this.mRenderSurfaceView.onPause();

		this.onPauseGame();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		this.setContentView(this.mRenderSurfaceView, this.createSurfaceViewLayoutParams());
	}

	private void acquireWakeLock(final WakeLockOptions pWakeLockOptions) {
		if (pWakeLockOptions == WakeLockOptions.SCREEN_ON)
			ActivityUtils.keepScreenOn(this);
		else {
			// ON_AFTER_RELEASE keeps the screen on briefly after release.
			this.mWakeLock = ((PowerManager)this.getSystemService(Context.POWER_SERVICE)).newWakeLock(pWakeLockOptions.getFlag() | PowerManager.ON_AFTER_RELEASE, "AndEngine");
			try {
				this.mWakeLock.acquire();
			} catch (final SecurityException e) {
				ZalvaniaLog.e("XTREMEAPP","You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml ! "+e.getMessage());
			}
		}
	}

	private void releaseWakeLock() {
		if (this.mWakeLock != null && this.mWakeLock.isHeld())
			this.mWakeLock.release();
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if (pEngineOptions.isFullscreen())
			ActivityUtils.requestFullscreen(this);

		if (pEngineOptions.needsMusic() || pEngineOptions.needsSound())
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Other orientations leave the requested orientation unchanged.
		switch(pEngineOptions.getScreenOrientation()) {
		case LANDSCAPE:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case PORTRAIT:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	}

	protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		surfaceViewLayoutParams.gravity = Gravity.CENTER;
		return surfaceViewLayoutParams;
	}

	/**
	 * If you did not add {@link EngineOptions#getVibratorOptions() vibration}
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 */
	protected void enableVibrator() {
		this.mEngine.enableVibrator(this);
	}

	/**
	 * If you did not add the {@link ILocationListener location} feature
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 * @param pLocationListener
	 * @param pLocationSensorOptions
	 */
	protected void enableLocationSensor(final ILocationListener pLocationListener, final LocationSensorOptions pLocationSensorOptions) {
		this.mEngine.enableLocationSensor(this, pLocationListener, pLocationSensorOptions);
	}

	/**
	 * @see {@link Engine#disableLocationSensor(Context)}
	 */
	protected void disableLocationSensor() {
		this.mEngine.disableLocationSensor(this);
	}

	/**
	 * If you did not add the {@link AccelerometerSensorOptions accelerometer} feature
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 * @param pAccelerometerListener
	 * @return <code>true</code> when the sensor was supported and enabled, <code>false</code> otherwise.
	 */
	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		return this.mEngine.enableAccelerometerSensor(this, pAccelerometerListener);
	}

	/**
	 * If you did not add the {@link AccelerometerSensorOptions accelerometer} feature
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 * @param pAccelerometerListener
	 * @param pAccelerometerSensorOptions
	 * @return <code>true</code> when the sensor was supported and enabled, <code>false</code> otherwise.
	 */
	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener, final AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return this.mEngine.enableAccelerometerSensor(this, pAccelerometerListener, pAccelerometerSensorOptions);
	}

	/**
	 * @see {@link Engine#disableAccelerometerSensor(Context)}
	 * @return <code>true</code> when the sensor was supported and disable, <code>false</code> otherwise.
	 */
	protected boolean disableAccelerometerSensor() {
		return this.mEngine.disableAccelerometerSensor(this);
	}

	/**
	 * If you did not add the {@link OrientationSensorOptions orientation} feature
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 * @param pOrientationListener
	 * @return <code>true</code> when the sensor was supported and enabled, <code>false</code> otherwise.
	 */
	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener) {
		return this.mEngine.enableOrientationSensor(this, pOrientationListener);
	}

	/**
	 * If you did not add the {@link OrientationSensorOptions orientation} feature
	 * in the {@link EngineOptions} in {@link ProgressBaseActivity#onLoadEngine()},
	 * you can use this method to enable it later on.
	 * @param pOrientationListener
	 * @param pOrientationSensorOptions
	 * @return <code>true</code> when the sensor was supported and enabled, <code>false</code> otherwise.
	 */
	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener, final OrientationSensorOptions pOrientationSensorOptions) {
		return this.mEngine.enableOrientationSensor(this, pOrientationListener, pOrientationSensorOptions);
	}

	/**
	 * @see {@link Engine#disableOrientationSensor(Context)}
	 * @return <code>true</code> when the sensor was supported and disable, <code>false</code> otherwise.
	 */
	protected boolean disableOrientationSensor() {
		return this.mEngine.disableOrientationSensor(this);
	}
	
	protected void toast(final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ProgressBaseActivity.this, pMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Returns the game ID from UIContext.context, not this activity's spielID field.
	 */
	protected String getIP(){
		return String.valueOf(UIContext.context.getSpielID());
	}
	
	@Override
	public void onPauseGame() {

	}

	@Override
	public void onResumeGame() {

	}
	
    /**
     * Only ids 1 and 3 show a dialog. In dialog 3, confirming just closes it and cancelling
     * finishes the activity.
     */
    protected void showCustomDialog(int id) {
        switch(id) {
        case 1:
            new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(getString(R.string.IPTitel))
            .setCancelable(false)
            .setMessage(getString(R.string.IPMessage) + "\n" + spielID)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show();
            break;
        case 3:
            new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.IPWarning))
            .setCancelable(false)
            .setMessage(getString(R.string.IPWarningText))
            .setPositiveButton(R.string.IPSure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                	ProgressBaseActivity.this.finish();
                }
            }).create()
            .show();
            break;
        }
    }
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
    /** Tracks the wifi state and warns when wifi goes off in a non-wifi multiplayer game */
    private BroadcastReceiver wifiStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as UNKNOWN, which is treated as wifi off.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            if (wifiState == WifiManager.WIFI_STATE_ENABLED){
            	wifiIsOn = true;
            } else {
            	wifiIsOn = false;
                // Only the DISABLED state warns, not the passing DISABLING and ENABLING states.
                if(multiplayer && (!wifi && wifiState == WifiManager.WIFI_STATE_DISABLED)){
                	showCustomDialog(3);
                }
            }
    }};
}
