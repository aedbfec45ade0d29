/*
 * Runs a looping music playlist as a started service built on a three-state machine.
 * onStartCommand maps each intent's action to one command method. Those methods move mZustand
 * between GESTOPPT, SPIELT and PAUSIERT, and they create or release the single MediaPlayer through
 * titelStarten and playerFreigeben. When a track ends, the player calls back into onCompletion,
 * which advances mTitel and starts a new player, so playback continues without further intents.
 * mPlayer is non-null exactly while the state is SPIELT or PAUSIERT, and spielen and pausieren
 * rely on that.
 */
package de.zalvania.xtreme.android.ui;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.IBinder;

import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;

/**
 * Plays the game's music tracks one after the other, starting again with the first after the
 * last. Driven by the commands of ZalvaniaMusicIntentReceiver (media buttons, headphones
 * unplugged): play, pause, toggle, stop, skip to the next track and rewind to the track start.
 */
public class ZalvaniaMusicService extends Service implements OnCompletionListener {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = "XTREMEAPP";
	/**
	 * All six action strings are built from this prefix, and onStartCommand matches them with
	 * equals, so senders must use these constants rather than retyping the strings.
	 */
	private static final String ACTION_PREFIX = "de.zalvania.xtreme.android.ui.demo.action.";

	public static final String ACTION_PLAY = ACTION_PREFIX + "PLAY";
	public static final String ACTION_PAUSE = ACTION_PREFIX + "PAUSE";
	public static final String ACTION_TOGGLE_PLAYBACK = ACTION_PREFIX + "TOGGLE_PLAYBACK";
	public static final String ACTION_STOP = ACTION_PREFIX + "STOP";
	public static final String ACTION_SKIP = ACTION_PREFIX + "SKIP";
	public static final String ACTION_REWIND = ACTION_PREFIX + "REWIND";

	/** The tracks in playing order (raw resources). */
	static final int[] TITEL = { R.raw.musik1, R.raw.musik2, R.raw.musik3 };

	/** What the player is doing. */
	enum Zustand {
		GESTOPPT, SPIELT, PAUSIERT
	}

	// ===========================================================
	// Fields
	// ===========================================================
	/** The player of the current track, null while stopped. */
	private MediaPlayer mPlayer;
	/**
	 * Starts as GESTOPPT, so the first PLAY or TOGGLE_PLAYBACK goes through titelStarten and
	 * creates the player.
	 */
	private Zustand mZustand = Zustand.GESTOPPT;
	/** Index of the current track in TITEL. */
	private int mTitel = 0;

	// ===========================================================
	// Service
	// ===========================================================
	/**
	 * Carries out one command; the action of the intent names it.
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives a null action, which matches no branch; the service then only runs
		// the GESTOPPT check below.
		String action = intent == null ? null : intent.getAction();
		ZalvaniaLog.v(TAG, "ZalvaniaMusicService: " + action + " in " + mZustand);
		if (ACTION_PLAY.equals(action)) {
			spielen();
		} else if (ACTION_PAUSE.equals(action)) {
			pausieren();
		} else if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
			// Decides by state: both PAUSIERT and GESTOPPT go to spielen, which resumes the paused
			// player or starts the current track fresh.
			if (mZustand == Zustand.SPIELT)
				pausieren();
			else
				spielen();
		} else if (ACTION_STOP.equals(action)) {
			stoppen();
		} else if (ACTION_SKIP.equals(action)) {
			// SKIP works in every state, so while stopped or paused it also starts the next track
			// playing.
			naechsterTitel();
		} else if (ACTION_REWIND.equals(action)) {
			zurueckspulen();
		}
		// nothing to play (stopped, or a pause/rewind while stopped): the service need not stay
		if (mZustand == Zustand.GESTOPPT)
			stopSelf();
		// once killed, the music is not restarted on its own
		return START_NOT_STICKY;
	}

	/**
	 * No binding, the service is only started with commands.
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Releasing here frees the player's resources whenever the service is destroyed, whether
		// through stopSelf or by the system.
		playerFreigeben();
		mZustand = Zustand.GESTOPPT;
		super.onDestroy();
	}

	/**
	 * A track has ended: go on with the next one.
	 * 
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// naechsterTitel replaces the player, so the finished mp is released in playerFreigeben
		// rather than reused.
		naechsterTitel();
	}

	// ===========================================================
	// Commands
	// ===========================================================
	/** Starts the current track when stopped, resumes it when paused. */
	private void spielen() {
		if (mZustand == Zustand.GESTOPPT) {
			titelStarten();
		} else if (mZustand == Zustand.PAUSIERT) {
			// A PAUSIERT state guarantees a player exists, and start resumes it at the paused
			// position.
			mPlayer.start();
			mZustand = Zustand.SPIELT;
		}
	}

	/** Pauses a playing track. */
	private void pausieren() {
		if (mZustand == Zustand.SPIELT) {
			mPlayer.pause();
			mZustand = Zustand.PAUSIERT;
		}
	}

	/** Stops the music, frees the player and ends the service. */
	private void stoppen() {
		playerFreigeben();
		mZustand = Zustand.GESTOPPT;
		// Also reached from titelStarten when a track cannot be loaded, so that failure ends the
		// service too, not only the STOP command.
		stopSelf();
	}

	/** Plays the next track, after the last the first again. */
	private void naechsterTitel() {
		// The modulo wraps the index: with three tracks, index 2 becomes (2 + 1) % 3 = 0.
		mTitel = (mTitel + 1) % TITEL.length;
		titelStarten();
	}

	/** Sets the current track back to its start; playing or paused stays as it is. */
	private void zurueckspulen() {
		// While stopped there is no player, so REWIND does nothing, and onStartCommand then stops
		// the service.
		if (mPlayer != null)
			mPlayer.seekTo(0);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	/** Frees the old player and plays the current track from its start. */
	private void titelStarten() {
		// The previous player is released first, so at most one MediaPlayer exists at a time.
		playerFreigeben();
		mPlayer = MediaPlayer.create(this, TITEL[mTitel]);
		// MediaPlayer.create returns null when the resource cannot be prepared; the service then
		// falls back to GESTOPPT instead of continuing without a player.
		if (mPlayer == null) {
			ZalvaniaLog.e(TAG, "ZalvaniaMusicService: track " + mTitel + " cannot be played");
			stoppen();
			return;
		}
		// The listener is registered on every new player, so each track end calls onCompletion and
		// keeps the playlist moving.
		mPlayer.setOnCompletionListener(this);
		mPlayer.start();
		mZustand = Zustand.SPIELT;
	}

	private void playerFreigeben() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
