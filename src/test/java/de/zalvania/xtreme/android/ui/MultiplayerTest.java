package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.zalvania.xtreme.KI;
import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.UIContext;
import de.zalvania.xtreme.android.ui.util.Verbindung;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.server.Spielserver;

/**
 * Host and client through the stand-in game server on 127.0.0.1, each against a peer that speaks
 * the same messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	private Spielserver server;
	private DataBase dataBase;

	@Before
	public void setUp() throws Exception {
		dataBase = ((XTreme10Application) RuntimeEnvironment.getApplication()).getDataBase();
		dataBase.setNewProfile("Kim", "avatar2");
		dataBase.setMultiplayerIP("127.0.0.1");
		// UIContext.context is static, so it is cleared before each test. The client test waits
		// for it to become non-null as the sign that the host's state has arrived.
		UIContext.context = null;
		server = new Spielserver("127.0.0.1", Verbindung.PORT);
		server.starte();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static Intent intent(boolean host, boolean wifi) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTreme10UIActivity.class);
		intent.putExtra("loadGame", false);
		intent.putExtra("newGame", true);
		intent.putExtra("isMultiplayer", true);
		intent.putExtra("isHost", host);
		intent.putExtra("wifi", wifi);
		return intent;
	}

	/** Collects what the peer receives on a thread of its own. */
	private static BlockingQueue<Object> empfaenger(final Verbindung verbindung) {
		final BlockingQueue<Object> nachrichten = new LinkedBlockingQueue<Object>();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// The loop only ends when empfange throws, at which point the thread stops
						// collecting. Making the thread a daemon keeps it from holding the JVM
						// open.
						nachrichten.put(verbindung.empfange());
					}
				} catch (Exception e) {
					// connection closed
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return nachrichten;
	}

	/** Lets the app run until the peer got the next message. */
	private static Object warteAuf(BlockingQueue<Object> nachrichten) throws InterruptedException {
		// Runs up to 200 rounds, each advancing 50 ms of looper time and then blocking up to 20 ms
		// for the receiving thread. After 200 empty polls the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Object nachricht = nachrichten.poll(20, TimeUnit.MILLISECONDS);
			if (nachricht != null) {
				return nachricht;
			}
		}
		// fail throws, so the return after it is never reached.
		fail("no message");
		return null;
	}

	/** Lets the game run until it is the client's turn; the host's human draws and discards. */
	private static Spiel warteAufClient(XTreme10UIActivity host, BlockingQueue<Object> nachrichten) throws InterruptedException {
		while (true) {
			// Every message here is cast to Spiel, so a non-Spiel message aborts the wait with
			// ClassCastException.
			Spiel stand = (Spiel) warteAuf(nachrichten);
			// Seat 2 is the peer's. When seat 0, the host's human, is due to draw, the test taps
			// the draw spot at (190, 360) and drags the first hand card to (287, 360). CPU turns
			// are simply waited out.
			if (stand.getZugphase() == Spiel.Zugphase.ZIEHEN && stand.getAnDerReihe() == 2) {
				return stand;
			}
			if (stand.getZugphase() == Spiel.Zugphase.ZIEHEN && stand.getAnDerReihe() == 0) {
				Finger.tippe(host, 190, 360);
				XTreme10UIActivityTest.ziehe(host, UIContext.context.getSpiel().getSpielerListe().get(0).getHand().get(0), 287, 360);
			}
		}
	}

	private static String name(Karte karte) {
		// Builds the card token the peer sends: "joker", "aussetzen", or the character of "rygb"
		// at the colour's ordinal followed by the number. For example, ordinal 3 with number 7
		// gives "b7".
		return karte.isJoker() ? "joker" : karte.isAussetzen() ? "aussetzen" : "rygb".charAt(karte.getFarbe().ordinal()) + "" + karte.getZahl();
	}

	private static void warteBisGeladen(XTreme10UIActivity activity) throws InterruptedException {
		// Polls up to 500 times with 20 ms real sleeps, about 10 s, until the engine runs or the
		// activity finishes. Callers then assert which of the two happened.
		for (int i = 0; i < 500 && !activity.getEngine().isRunning() && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void hostRunsTheGameForAClientPeer() throws Exception {
		XTreme10UIActivity host = Robolectric.buildActivity(XTreme10UIActivity.class, intent(true, false)).setup().windowFocusChanged(true).get();
		// the host shows its game ID while it waits (over its progress dialog)
		String text = "";
		// The game ID is the text after the last newline of the latest alert dialog's message, so
		// polling stops as soon as a newline appears.
		for (int i = 0; i < 250 && !text.contains("\n"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		}
		String spielID = text.substring(text.lastIndexOf('\n') + 1);

		// The peer joins with "JOIN <id>" and sends its profile as tab-separated fields. The host
		// answers with an initial Spiel in which the peer holds seat 2 with 10 cards.
		Verbindung peer = new Verbindung("127.0.0.1", "JOIN " + spielID);
		BlockingQueue<Object> nachrichten = empfaenger(peer);
		peer.sende("PROFIL\tAnna\tavatar4");
		Spiel init = (Spiel) warteAuf(nachrichten);
		assertEquals("Anna", init.getSpielerListe().get(2).getName());
		assertEquals(10, init.getSpielerListe().get(2).getHand().size());
		warteBisGeladen(host);
		assertTrue(host.getEngine().isRunning());

		// the host's own move reaches the client
		Finger.tippe(host, 190, 360);
		// After the host's draw, the state sent to the peer shows 11 cards in seat 0.
		assertEquals(11, ((Spiel) warteAuf(nachrichten)).getSpielerListe().get(0).getHand().size());
		XTreme10UIActivityTest.ziehe(host, UIContext.context.getSpiel().getSpielerListe().get(0).getHand().get(0), 287, 360);

		// the client's turn: a discard before drawing is refused, its own moves are checked and made
		Spiel stand = warteAufClient(host, nachrichten);
		Spieler anna = stand.getSpielerListe().get(2);
		// The discard goes out before the draw and must be refused. The first answer still shows
		// 10 cards, and only the draw raises it to 11.
		peer.sende("ABWERFEN\t" + name(anna.getHand().get(0)));
		peer.sende("ZIEHEN\tZ");
		stand = (Spiel) warteAuf(nachrichten);
		assertEquals(10, stand.getSpielerListe().get(2).getHand().size());
		stand = (Spiel) warteAuf(nachrichten);
		assertEquals(11, stand.getSpielerListe().get(2).getHand().size());
		peer.sende("ABWERFEN\t" + name(stand.getSpielerListe().get(2).getHand().get(0)));
		stand = (Spiel) warteAuf(nachrichten);
		assertEquals(10, stand.getSpielerListe().get(2).getHand().size());
		// After the valid discard, the turn has moved away from seat 2.
		assertTrue(stand.getAnDerReihe() != 2);
		peer.schliessen();
	}

	@Test
	public void clientPlaysTheHostPeersGame() throws Exception {
		// Here the peer opens the game with "HOST". Its getSpielID is typed into the client's join
		// dialog, whose address field must already show the stored multiplayer IP.
		Verbindung peer = new Verbindung("127.0.0.1", "HOST");
		BlockingQueue<Object> nachrichten = empfaenger(peer);
		XTreme10UIActivity client = Robolectric.buildActivity(XTreme10UIActivity.class, intent(false, false)).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("127.0.0.1", ((EditText) dialog.findViewById(R.id.adresse)).getText().toString());
		((EditText) dialog.findViewById(R.id.spielId)).setText(String.valueOf(peer.getSpielID()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		client.onWindowFocusChanged(true);
		warteBisGeladen(client);
		assertTrue(client.getEngine().isRunning());

		// without WLAN the client's scene fills in when the host's first state arrives
		String[] profil = ((String) warteAuf(nachrichten)).split("\t");
		ArrayList<Spieler> spielerListe = new ArrayList<Spieler>();
		spielerListe.add(new Spieler("Host", "avatar1", false));
		spielerListe.add(new Spieler("CPU 1", "avatar1", true));
		spielerListe.add(new Spieler(profil[1], profil[2], false));
		spielerListe.add(new Spieler("CPU 3", "avatar3", true));
		// The fixed seed makes the deal repeatable. The KI then plays turns until seat 2 is due,
		// so the client receives a state in which it can act at once.
		Spiel spiel = new Spiel(spielerListe, true, false, false, false, false, new Random(7));
		KI ki = new KI(spiel);
		while (spiel.getAnDerReihe() != 2) {
			ki.spieleZug();
		}
		peer.sende(spiel);
		// Up to 250 rounds of a 20 ms sleep plus 50 ms of looper time give the client time to set
		// UIContext.context from the received state.
		for (int i = 0; i < 250 && UIContext.context == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("Kim", UIContext.context.getSpiel().getSpielerListe().get(2).getName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Finger.tippe(client, 190, 360);
		// The client's draw and discard reach the peer as plain tab-separated strings, not as
		// Spiel objects.
		assertEquals("ZIEHEN\tZ", warteAuf(nachrichten));
		Spieler kim = UIContext.context.getSpiel().getSpielerListe().get(2);
		Karte karte = kim.getHand().get(0);
		XTreme10UIActivityTest.ziehe(client, karte, 287, 360);
		assertEquals("ABWERFEN\t" + name(karte), warteAuf(nachrichten));
		peer.schliessen();
	}

	@Test
	public void unknownGameIdOrWlanOffEndsTheGame() throws Exception {
		XTreme10UIActivity client = Robolectric.buildActivity(XTreme10UIActivity.class, intent(false, false)).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.spielId)).setText("1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		client.onWindowFocusChanged(true);
		warteBisGeladen(client);
		assertTrue(client.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(client.getString(R.string.verbindungFehler)));

		// With these arguments the host start must end at once, finishing the activity with the
		// exact wifiError1 toast.
		XTreme10UIActivity host = XTreme10UIActivityTest.starte(false, true, true, true);
		assertTrue(host.isFinishing());
		assertEquals(host.getString(R.string.wifiError1), ShadowToast.getTextOfLatestToast());
	}
}
