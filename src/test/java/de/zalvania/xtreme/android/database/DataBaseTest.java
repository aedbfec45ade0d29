/*
 * Writes through the DataBase setters and reads back through its getters. It covers options, the
 * saved game, the profile, the highscore list and the rating counter.
 */
package de.zalvania.xtreme.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zalvania.xtreme.android.ui.util.Highscore;
import de.zalvania.xtreme.android.ui.util.SaveGameObject;

/** The game's SQLite file, new for each test. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test opens its own DataBase.
	 */
	private final DataBase db = new DataBase( RuntimeEnvironment.getApplication() );

	@Test
	public void neueDatenbankHatDieStandardwerte() {
		// These are the expected defaults of an empty file. Both KI levels and the other mode are
		// off, and Jokers, Aussetzen and vibration are on. There is no profile and no saved game,
		// and rating is on with the counter at 0.
		assertFalse( db.isKIschwer() );
		assertFalse( db.isKIanfaenger() );
		assertTrue( db.isWithJoker() );
		assertTrue( db.isWithSkipcards() );
		assertTrue( db.isVibrationEnabled() );
		assertFalse( db.isAndererModus() );
		assertFalse( db.isNormaleGeschwindigkeit() );
		assertEquals( "203.0.113.10", db.getMultiplayerIP() );
		assertNull( db.getNickname() );
		assertNull( db.getAvatar() );
		assertNull( db.loadGame() );
		assertEquals( 0, db.getRateCount() );
		assertTrue( db.isRateCountEnabled() );
	}

	@Test
	public void optionenWerdenGespeichert() {
		db.setKIschwer( true );
		db.setKIanfaenger( true );
		db.setWithJoker( false );
		db.setWithSkipcards( false );
		db.setVibrationEnabled( false );
		db.setAndererModus( true );
		db.setNormaleGeschwindigkeit( true );
		db.setMultiplayerIP( "192.168.1.'7" );
		db.setRateCountEnabled( false );

		assertTrue( db.isKIschwer() );
		assertTrue( db.isKIanfaenger() );
		assertFalse( db.isWithJoker() );
		assertFalse( db.isWithSkipcards() );
		assertFalse( db.isVibrationEnabled() );
		assertTrue( db.isAndererModus() );
		assertTrue( db.isNormaleGeschwindigkeit() );
		// The stored text contains a single quote and must come back unchanged.
		assertEquals( "192.168.1.'7", db.getMultiplayerIP() );
		assertFalse( db.isRateCountEnabled() );
	}

	@Test
	public void spielstandSpeichernLadenLoeschen() throws Exception {
		SaveGameObject sgo = new SaveGameObject();
		int nummer = 0;
		// every field gets its own value: texts and numbers differ, booleans alternate
		for ( Method m : SaveGameObject.class.getMethods() ) {
			// Every public one-argument setter is called. A String gets the setter name without
			// "set" plus the counter, an int gets the counter times 7, and any other type gets a
			// Boolean.
			Class<?>[] p = m.getParameterTypes();
			if ( !m.getName().startsWith( "set" ) || p.length != 1 )
				continue;
			nummer++;
			m.invoke( sgo, p[0] == String.class ? m.getName().substring( 3 ) + nummer : p[0] == int.class ? (Object) (nummer * 7) : (Object) (nummer % 2 == 0) );
		}
		// 29 is the number of setters SaveGameObject has; adding or removing one makes this line
		// fail before the comparison.
		assertEquals( 29, nummer );

		db.saveGame( sgo );
		SaveGameObject geladen = db.loadGame();
		// Compares every declared field, private ones included through setAccessible, so a field
		// that is not stored or loaded fails with its name.
		for ( Field f : SaveGameObject.class.getDeclaredFields() ) {
			f.setAccessible( true );
			assertEquals( f.getName(), f.get( sgo ), f.get( geladen ) );
		}

		db.deleteSaveGame();
		assertNull( db.loadGame() );
	}

	@Test
	public void neuesProfilBleibtBisZurAktualisierung() {
		db.setNewProfile( "Anna", "avatar2" );
		// The second setNewProfile changes nothing once a profile exists; only updateProfile
		// replaces it.
		db.setNewProfile( "Bernd", "avatar3" );
		assertEquals( "Anna", db.getNickname() );
		assertEquals( "avatar2", db.getAvatar() );

		db.updateProfile( "Carla", "avatar4" );
		assertEquals( "Carla", db.getNickname() );
		assertEquals( "avatar4", db.getAvatar() );
	}

	@Test
	public void highscoresDieZehnBestenUndAlle() {
		// With no rows the top list is null rather than empty, and the last id is 0.
		assertNull( db.getHighscoreTop10() );
		assertEquals( 0, db.getLastInsertedHighscoreId() );

		int[] punkte = { 500, 120, 980, 45, 300, 760, 210, 880, 60, 430, 90 };
		for ( int p : punkte )
			db.setHighscore( "Spieler" + p, "01.05.2024", p );

		// Lower Punkte rank first: the top 10 is ascending and leaves out 980, the highest of the
		// eleven.
		assertEquals( Arrays.asList( 45, 60, 90, 120, 210, 300, 430, 500, 760, 880 ), punkte( db.getHighscoreTop10() ) );
		assertEquals( Arrays.asList( 45, 60, 90, 120, 210, 300, 430, 500, 760, 880, 980 ), punkte( db.getHighscoreAll() ) );
		Highscore dritter = db.getHighscoreTop10().get( 2 );
		assertEquals( "Spieler90 01.05.2024", dritter.getNickname() + " " + dritter.getDatum() );
		// The third best, 90, was the eleventh insert, so its id and the last inserted id are both
		// 11.
		assertEquals( 11, dritter.getId() );
		assertEquals( 11, db.getLastInsertedHighscoreId() );
	}

	private static List<Integer> punkte( List<Highscore> highscores ) {
		List<Integer> punkte = new ArrayList<>();
		for ( Highscore h : highscores )
			punkte.add( h.getPunkte() );
		return punkte;
	}

	@Test
	public void bewertungszaehlerLaeuftVonNullBisVier() {
		List<Integer> werte = new ArrayList<>();
		for ( int i = 0; i < 6; i++ ) {
			// Each call stores one more than the value passed, except that after 4 comes 0, so the
			// counter cycles through 0..4.
			db.increaseRateCount( db.getRateCount() );
			werte.add( db.getRateCount() );
		}
		assertEquals( Arrays.asList( 1, 2, 3, 4, 0, 1 ), werte );
	}
}
