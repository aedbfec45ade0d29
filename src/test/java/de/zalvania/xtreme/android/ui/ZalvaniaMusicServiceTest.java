/*
 * Tests the music path in two steps. sende calls ZalvaniaMusicIntentReceiver.onReceive directly,
 * and the service intent the receiver starts is recorded by ShadowApplication. weiterleiten then
 * delivers that intent to the service through the ServiceController with a fresh start id. setUp
 * makes every ShadowMediaPlayer source last DAUER ms and collects each created player in players,
 * whose last entry is the current track. The tests check player states and whether the service
 * stopped itself.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * The music path: media keys and "headphones unplugged" go through ZalvaniaMusicIntentReceiver to
 * ZalvaniaMusicService, which plays, pauses, skips and rewinds the tracks of res/raw.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvaniaMusicServiceTest {

	/**
	 * Each expected action is this prefix followed by a command name such as PAUSE.
	 */
	private static final String ACTION = "de.zalvania.xtreme.android.ui.demo.action.";
	/** Length the shadow player gives every track. */
	private static final int DAUER = 1000;

	private Application context;
	private ShadowApplication shadowApp;
	/** Every player the service creates, in order; the last one is the current track. */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ServiceController<ZalvaniaMusicService> controller;
	/**
	 * Raised with each delivered command, since the system passes a new start id each time.
	 */
	private int startId = 1;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(context);
		// Makes any source valid, with duration DAUER and no preparation delay, so players reach
		// STARTED without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(quelle -> new MediaInfo(DAUER, 0));
		// Runs for every MediaPlayer created, so players records them in creation order.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// Only created here; each command reaches onStartCommand through weiterleiten.
		controller = Robolectric.buildService(ZalvaniaMusicService.class).create();
	}

	// ===========================================================
	// Receiver -> service
	// ===========================================================
	@Test
	public void medientastenUndKopfhoererStartenDenServiceMitDerPassendenAktion() {
		int[] tasten = { KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY,
				KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_NEXT,
				KeyEvent.KEYCODE_MEDIA_PREVIOUS };
		// Parallel to tasten: both the headset hook and play/pause map to TOGGLE_PLAYBACK.
		String[] aktionen = { "TOGGLE_PLAYBACK", "TOGGLE_PLAYBACK", "PLAY", "PAUSE", "STOP", "SKIP", "REWIND" };
		for (int i = 0; i < tasten.length; i++) {
			sende(tastenIntent(KeyEvent.ACTION_DOWN, tasten[i]));
			// The key's name serves as the assertion message, so a failure shows which key went
			// wrong.
			pruefeGestartet(ACTION + aktionen[i], KeyEvent.keyCodeToString(tasten[i]));
		}

		// Unplugged headphones are not a key event, yet they also lead to PAUSE.
		sende(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		pruefeGestartet(ACTION + "PAUSE", "AUDIO_BECOMING_NOISY");
	}

	@Test
	public void tasteLoslassenSendetNichts() {
		sende(tastenIntent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		sende(tastenIntent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		// Key releases start no service, so nothing is queued.
		assertNull(shadowApp.getNextStartedService());
	}

	// ===========================================================
	// Service: player state after each command (sent as a media key, as on the phone)
	// ===========================================================
	@Test
	public void spielenPausierenUmschaltenSetztFort() {
		// The first PLAY creates a player for musik1.
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(1, players.size());
		ShadowMediaPlayer erster = aktueller();
		assertEquals(R.raw.musik1, erster.getSourceResId());
		assertEquals(State.STARTED, erster.getState());

		taste(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertEquals(State.PAUSED, erster.getState());

		taste(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(State.STARTED, erster.getState());
		taste(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(State.PAUSED, erster.getState());
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(State.STARTED, erster.getState());

		// resuming keeps the one player of the track
		assertEquals(1, players.size());
		assertFalse(shadowOf(controller.get()).isStoppedBySelf());

		// headphones unplugged: pause
		sende(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		// sende only queues the intent, so weiterleiten is needed to make the service act.
		weiterleiten();
		assertEquals(State.PAUSED, erster.getState());
	}

	@Test
	public void umschaltenImStillstandStartetDenErstenTitel() {
		// Toggling with no player present starts the first track instead of doing nothing.
		taste(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(R.raw.musik1, aktueller().getSourceResId());
		assertEquals(State.STARTED, aktueller().getState());
	}

	@Test
	public void weiterSpieltDenNaechstenTitelUndBeginntNachDemLetztenVorn() {
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		ShadowMediaPlayer erster = aktueller();

		taste(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(R.raw.musik2, aktueller().getSourceResId());
		assertEquals(State.STARTED, aktueller().getState());
		// END means the player was released.
		assertEquals("the old track's player is freed", State.END, erster.getState());

		// skipping while paused plays the next track
		taste(KeyEvent.KEYCODE_MEDIA_PAUSE);
		taste(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(R.raw.musik3, aktueller().getSourceResId());
		assertEquals(State.STARTED, aktueller().getState());

		taste(KeyEvent.KEYCODE_MEDIA_NEXT);
		// After musik3, NEXT wraps round to musik1.
		assertEquals(R.raw.musik1, aktueller().getSourceResId());

		// a track that ends goes on with the next one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DAUER + 1));
		assertEquals(R.raw.musik2, aktueller().getSourceResId());
		assertEquals(State.STARTED, aktueller().getState());
	}

	@Test
	public void zurueckSpultDenTitelAnDenAnfang() {
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ShadowMediaPlayer titel = aktueller();
		// The shadow player advances its position with the looper clock: 400 ms of play gives
		// position 400.
		assertEquals(400, titel.getCurrentPositionRaw());

		taste(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		// Runs what the rewind posted before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, titel.getCurrentPositionRaw());
		assertEquals(State.STARTED, titel.getState());
		assertSame("same track, no new player", titel, aktueller());

		// paused, it stays paused at the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		taste(KeyEvent.KEYCODE_MEDIA_PAUSE);
		taste(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, titel.getCurrentPositionRaw());
		assertEquals(State.PAUSED, titel.getState());
	}

	@Test
	public void stoppFreigibtDenPlayerUndBeendetDenService() {
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		ShadowMediaPlayer titel = aktueller();

		taste(KeyEvent.KEYCODE_MEDIA_STOP);
		assertEquals(State.END, titel.getState());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void pauseImStillstandSpieltNichtsUndBeendetDenService() {
		sende(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		weiterleiten();
		taste(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		// With nothing playing, neither the pause nor the rewind creates a player, and the service
		// stops itself.
		assertTrue(players.isEmpty());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void beendenGibtDenPlayerFrei() {
		taste(KeyEvent.KEYCODE_MEDIA_PLAY);
		ShadowMediaPlayer titel = aktueller();

		// Destroying the service releases the current track's player.
		controller.destroy();
		assertEquals(State.END, titel.getState());
	}

	// ===========================================================
	// Helpers
	// ===========================================================
	private static Intent tastenIntent(int aktion, int keyCode) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(aktion, keyCode));
		return intent;
	}

	/** Delivers a broadcast to the receiver as the system does (the receiver the manifest names). */
	private void sende(Intent broadcast) {
		// Calling onReceive directly skips broadcast delivery; the receiver's startService lands
		// in shadowApp's queue.
		new ZalvaniaMusicIntentReceiver().onReceive(context, broadcast);
	}

	/** The next started service intent resolves to ZalvaniaMusicService and carries the action. */
	private void pruefeGestartet(String aktion, String wofuer) {
		Intent gestartet = shadowApp.getNextStartedService();
		assertNotNull(wofuer + " starts the service", gestartet);
		assertEquals(wofuer, aktion, gestartet.getAction());
		// Resolution uses the package's declared services, so this checks that the intent reaches
		// ZalvaniaMusicService and not just that an action was set.
		ResolveInfo ziel = context.getPackageManager().resolveService(gestartet, 0);
		assertNotNull(wofuer + " resolves", ziel);
		assertEquals(wofuer, ZalvaniaMusicService.class.getName(), ziel.serviceInfo.name);
	}

	/** Presses a media key (down and up) and hands the command the receiver started to the service. */
	private void taste(int keyCode) {
		sende(tastenIntent(KeyEvent.ACTION_DOWN, keyCode));
		// The release is sent too, as on a real press. Since a release starts nothing, one press
		// still yields one command.
		sende(tastenIntent(KeyEvent.ACTION_UP, keyCode));
		weiterleiten();
	}

	/** Hands the one started service intent to the service, as the system would. */
	private void weiterleiten() {
		Intent befehl = shadowApp.getNextStartedService();
		assertNotNull(befehl);
		// A second queued intent would mean one press produced two commands.
		assertNull("one command per press", shadowApp.peekNextStartedService());
		// Delivered with flags 0 and the next start id.
		controller.withIntent(befehl).startCommand(0, startId++);
	}

	private ShadowMediaPlayer aktueller() {
		return players.get(players.size() - 1);
	}
}
