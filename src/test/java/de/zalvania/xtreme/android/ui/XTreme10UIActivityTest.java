/*
 * Plays the game screen end to end. starte builds the activity with the game menu's extras and
 * pumps the main looper until the engine runs, and the tests then act only through touches at
 * screen points (ziehe, zieheVomZiehstapel, legeRunter, Finger.tippe). They read the results back
 * from the Spiel in UIContext.context and from the application's DataBase. setUp writes a profile
 * first, so the human player gets its name and avatar. gibHand rigs the human's hand before a
 * move. UIConstants.NEUESSPIEL is static and outlives a test, so every start sets it.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.Ablageort;
import de.zalvania.xtreme.android.ui.util.HandkartenModifier;
import de.zalvania.xtreme.android.ui.util.Highscore;
import de.zalvania.xtreme.android.ui.util.UIConstants;
import de.zalvania.xtreme.android.ui.util.UIContext;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Stufe;

import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

/**
 * The game screen started as GameMenuActivity starts it, played by touches on the render surface.
 */
@RunWith(RobolectricTestRunner.class)
public class XTreme10UIActivityTest {

	/**
	 * Taken from the application, so the profile, saves and highscores written by the test are the
	 * ones the activity reads.
	 */
	private DataBase dataBase;
	private XTreme10UIActivity activity;
	/**
	 * spiel and mensch are set by the private starte and point to the game current at that call;
	 * starte(true) replaces them with the loaded game.
	 */
	private Spiel spiel;
	private Spieler mensch;

	@Before
	public void setUp() {
		dataBase = ((XTreme10Application) RuntimeEnvironment.getApplication()).getDataBase();
		dataBase.setNewProfile("Kim", "avatar2");
	}

	/** Starts the screen with the extras of the game menu's "new game" or "load game" item. */
	static XTreme10UIActivity starte(boolean laden, boolean multiplayer, boolean host, boolean wifi) throws InterruptedException {
		// The static flag is set along with the extras. Being static it carries over from earlier
		// tests, so it is reset on every start.
		UIConstants.NEUESSPIEL = !laden;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTreme10UIActivity.class);
		intent.putExtra("loadGame", laden);
		intent.putExtra("newGame", !laden);
		intent.putExtra("isMultiplayer", multiplayer);
		intent.putExtra("isHost", host);
		intent.putExtra("wifi", wifi);
		XTreme10UIActivity activity = Robolectric.buildActivity(XTreme10UIActivity.class, intent).setup().windowFocusChanged(true).get();
		// The loader thread builds the scene; the engine starts once its progress dialog is gone.
		for (int i = 0; i < 500 && !activity.getEngine().isRunning() && !activity.isFinishing(); i++) {
			// Sleeping in real time lets the loader thread progress, and idle then runs what it
			// posted to the main looper. After 500 passes (about 10 s), or once the activity
			// finishes, the loop gives up without failing, so callers must check isRunning
			// themselves.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private void starte(boolean laden) throws InterruptedException {
		activity = starte(laden, false, false, false);
		// Fails early when the loop above ran out, before any touch goes to an engine that is not
		// running.
		assertTrue(activity.getEngine().isRunning());
		// UIContext.context is a static holder, so it is read after the start to pick up this
		// activity's game.
		spiel = UIContext.context.getSpiel();
		mensch = spiel.getSpielerListe().get(0);
	}

	private static void warte(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Drags a hand card by its visible left strip to x, y. */
	static void ziehe(XTreme10UIActivity activity, Karte karte, float x, float y) {
		// The press point is offset from the sprite's top-left corner. For example, a sprite at
		// 100, 600 is pressed at 120, 664.
		float kx = karte.getSprite().getX() + 20;
		float ky = karte.getSprite().getY() + 64;
		Finger.beruehre(activity, MotionEvent.ACTION_DOWN, kx, ky);
		// A single MOVE straight to the target is enough; the card follows the finger to the drop
		// point.
		Finger.beruehre(activity, MotionEvent.ACTION_MOVE, x, y);
		Finger.beruehre(activity, MotionEvent.ACTION_UP, x, y);
		// Lets the main-looper work posted after the drop run before the caller checks the hand.
		warte(500);
	}

	/** Gives the human a hand of number cards taken from the Ziehstapel and the AI hands. */
	private void gibHand(int... zahlen) {
		// The human's old hand goes back onto the Ziehstapel so its cards can be picked again. The
		// lists are changed in place, so the running game sees the new hand.
		ArrayList<Karte> zieh = spiel.getZiehstapel();
		zieh.addAll(mensch.getHand());
		mensch.getHand().clear();
		for (int zahl : zahlen) {
			Karte karte = finde(zieh, zahl);
			// When the Ziehstapel lacks the number, AI hands are tried in order 1, 2 and so on.
			// The AI gets the Ziehstapel's first card in exchange, so its hand size stays the
			// same. If no hand has the number, i runs past the player list and get throws.
			for (int i = 1; karte == null; i++) {
				karte = finde(spiel.getSpielerListe().get(i).getHand(), zahl);
				if (karte != null) {
					spiel.getSpielerListe().get(i).getHand().remove(karte);
					spiel.getSpielerListe().get(i).getHand().add(zieh.remove(0));
				}
			}
			// A card taken from an AI hand is not in zieh, so for such a card this removal does
			// nothing.
			zieh.remove(karte);
			// The hand ends up with exactly the given cards in the given order; gibHand(5, 5, 7)
			// yields a three-card hand.
			mensch.getHand().add(karte);
		}
	}

	private static Karte finde(ArrayList<Karte> karten, int zahl) {
		for (Karte karte : karten) {
			// Joker and Aussetzen cards are skipped whatever their getZahl, so only plain number
			// cards are handed out.
			if (karte.getZahl() == zahl && !karte.isJoker() && !karte.isAussetzen()) {
				return karte;
			}
		}
		return null;
	}

	private void zieheVomZiehstapel() {
		// On the human's turn a tap here draws a card, as the hand growing from 10 to 11 shows.
		// Out of turn it changes nothing.
		Finger.tippe(activity, 190, 360);
		warte(500);
	}

	/** Drags the first hand cards onto the two Abwurforte, as many as given, and touches Runterlegen. */
	private void legeRunter(int ersteGruppe, int zweiteGruppe) {
		// A copy, so the indices stay fixed while the drags change the live hand.
		ArrayList<Karte> hand = new ArrayList<Karte>(mensch.getHand());
		for (int i = 0; i < ersteGruppe + zweiteGruppe; i++) {
			// The first ersteGruppe cards go to x 120 and the rest to x 350. legeRunter(3, 3)
			// drops cards 0 to 2 on the first place and 3 to 5 on the second, so the hand's order
			// decides the groups.
			ziehe(activity, hand.get(i), i < ersteGruppe ? 120 : 350, 530);
		}
		Finger.tippe(activity, 100, 770);
		warte(500);
	}

	@Test
	public void newGameDealsAndHumanDrawsAndDiscardsByTouch() throws InterruptedException {
		starte(false);
		assertEquals("Kim", mensch.getName());
		assertEquals("avatar2", mensch.getAvatar());
		for (Spieler spieler : spiel.getSpielerListe()) {
			assertEquals(10, spieler.getHand().size());
		}
		// The human is player 0 and starts the round.
		assertEquals(0, spiel.getAnDerReihe());
		// Gives the deal time to finish before the card visibility is checked.
		warte(1000);
		assertTrue(mensch.getHand().get(0).getSprite().isVisible());
		assertFalse(spiel.getSpielerListe().get(1).getHand().get(0).getSprite().isVisible());
		// the start of the human's turn vibrates (the option is on by default)
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());

		zieheVomZiehstapel();
		assertEquals(11, mensch.getHand().size());
		Karte karte = mensch.getHand().get(3);
		// A drop at 287, 360 discards the card. The hand shrinks and the turn passes on.
		ziehe(activity, karte, 287, 360);
		assertEquals(10, mensch.getHand().size());
		// the next player may have taken it from the Ablagestapel already
		assertFalse(mensch.getHand().contains(karte));
		assertNotEquals(0, spiel.getAnDerReihe());

		// out of turn a touch on the Ziehstapel does nothing
		zieheVomZiehstapel();
		assertEquals(10, mensch.getHand().size());
	}

	@Test
	public void layingDownAnInvalidStufeIsRefusedAndAValidOneEndsTheRound() throws InterruptedException {
		starte(false);
		// After the draw the hand has 8 cards. legeRunter(3, 3) forms the groups 5, 5, 7 and 5, 7,
		// 7, neither of which is a Satz, so the move is refused and all 8 cards stay in hand.
		gibHand(5, 5, 7, 5, 7, 7, 9);
		zieheVomZiehstapel();
		legeRunter(3, 3);
		assertFalse(mensch.isStufeGelegt());
		assertEquals(activity.getString(R.string.stufeUngueltig), ShadowToast.getTextOfLatestToast());
		assertEquals(8, mensch.getHand().size());

		// The new hand is exactly these 7 cards, and the turn is still in the phase after drawing.
		// Laying 5, 5, 5 and 7, 7, 7 leaves only the 9.
		gibHand(5, 5, 5, 7, 7, 7, 9);
		// Sortieren sorts the hand by number and shows it
		Finger.tippe(activity, 380, 770);
		warte(500);
		legeRunter(3, 3);
		assertTrue(mensch.isStufeGelegt());
		assertEquals(1, mensch.getHand().size());
		// the last card ends the round: the points are saved and the human goes on to Stufe 2
		ziehe(activity, mensch.getHand().get(0), 287, 360);
		assertEquals(Spiel.Zugphase.RUNDENENDE, spiel.getZugphase());
		assertNotNull(dataBase.loadGame());
		assertEquals(2, dataBase.loadGame().getStufe0());
		// Kept so the reloaded game can be shown to carry the same points.
		int punkte1 = spiel.getSpielerListe().get(1).getPunkte();
		assertTrue(punkte1 > 0);

		// a touch deals the next round; "load game" resumes the saved one
		Finger.tippe(activity, 240, 400);
		assertEquals(Spiel.Zugphase.ZIEHEN, spiel.getZugphase());
		// Builds a second activity with loadGame set and replaces spiel and mensch with the loaded
		// game's.
		starte(true);
		assertEquals(2, mensch.getStufe());
		assertEquals(punkte1, spiel.getSpielerListe().get(1).getPunkte());
	}

	@Test
	public void aiTurnsRunAsTimeAdvances() throws InterruptedException {
		starte(false);
		zieheVomZiehstapel();
		ziehe(activity, mensch.getHand().get(0), 287, 360);
		Karte abgeworfen = spiel.getAblagestapelOben();
		// Ten seconds of looper time let the AI players take their turns until the human is on
		// turn again. A different top card on the Ablagestapel shows that someone discarded
		// meanwhile.
		warte(10000);
		assertEquals(0, spiel.getAnDerReihe());
		assertNotEquals(abgeworfen, spiel.getAblagestapelOben());
	}

	@Test
	public void gameEndWritesTheHighscoreAndDeletesTheSave() throws InterruptedException {
		starte(false);
		// Puts the human on Stufe.ANZAHL, so laying this Stufe and going out ends the whole game.
		mensch.setStufe(Stufe.ANZAHL);
		// Five 4s and three 8s, split by legeRunter(5, 3) into the two groups.
		gibHand(4, 4, 4, 4, 4, 8, 8, 8);
		zieheVomZiehstapel();
		// a round of the game ran before: there is a save
		dataBase.saveGame(new de.zalvania.xtreme.android.ui.util.SaveGameObject() {
			{
				setNickname("Kim");
			}
		});
		legeRunter(5, 3);
		assertTrue(mensch.isStufeGelegt());
		ziehe(activity, mensch.getHand().get(0), 287, 360);
		assertTrue(spiel.isSpielEnde());
		assertEquals(mensch, spiel.getGewinner());
		assertNull(dataBase.loadGame());
		ArrayList<Highscore> highscores = dataBase.getHighscoreTop10();
		assertEquals(1, highscores.size());
		assertEquals("Kim", highscores.get(0).getNickname());
		assertEquals(mensch.getPunkte(), highscores.get(0).getPunkte());

		// After the game end the tap finishes the activity instead of dealing again.
		Finger.tippe(activity, 240, 400);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWhileLoadingStartsTheEngineOnlyOnReturn() throws InterruptedException {
		UIConstants.NEUESSPIEL = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTreme10UIActivity.class);
		intent.putExtra("newGame", true);
		// Built by hand rather than with starte, so the activity can be paused before the engine
		// starts.
		ActivityController<XTreme10UIActivity> controller = Robolectric.buildActivity(XTreme10UIActivity.class, intent).setup().windowFocusChanged(true);
		// the progress dialog takes the focus, then the user leaves while the loader runs
		controller.windowFocusChanged(false).pause();
		// Waits, while paused, until the progress dialog is gone, that is until the loader has
		// finished.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loader has finished, but the engine stays stopped while the activity is paused.
		assertFalse(controller.get().getEngine().isRunning());
		controller.resume().windowFocusChanged(true);
		// Resume plus focus is what starts the engine.
		assertTrue(controller.get().getEngine().isRunning());
	}

	@Test
	public void aCopyOfTheHandModifierLaysOutTheHand() throws InterruptedException {
		starte(false);
		HandkartenModifier modifier = new HandkartenModifier(1, 100, 100, 620, 620, 300, 300);
		// The modifier lays out the human's hand through this Ablageort.
		modifier.ablage = new Ablageort(mensch.getHand(), 10, 470, 620, 0.8f);
		// a sequence or loop modifier runs copies of its children
		new SequenceEntityModifier(modifier).deepCopy().onUpdate(0.5f, null);
		// The original modifier is never updated, so this position can only come from the copy.
		// 100 - 85 * 0.1 is 91.5, checked within 0.01.
		assertEquals(100 - 85 * 0.1f, mensch.getHand().get(0).getSprite().getX(), 0.01f);
	}
}
