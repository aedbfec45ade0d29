/*
 * Drives the game menu under Robolectric by tapping its AndEngine menu items and dialog texts with
 * Finger, then reads the intents the activity starts. starte builds and focuses the activity and
 * lets pending work run. spiel taps one item and checks the game intent it starts. nachSpiel
 * simulates coming back from a game, so the rating prompt logic runs. The DataBase is the
 * application's own, so values written here are what the activity reads.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.util.UIConstants;

/**
 * The game menu: which items it shows, what each starts, and the rating prompt after a game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuActivityTest {

	private DataBase db() {
		return ((XTreme10Application) RuntimeEnvironment.getApplication()).getDataBase();
	}

	private ActivityController<GameMenuActivity> starte() {
		ActivityController<GameMenuActivity> c = Robolectric.buildActivity( GameMenuActivity.class ).setup();
		// After focus, runs the main looper through 2.5 s of fake time, so work posted with a
		// delay up to then is done before the menu is inspected.
		c.windowFocusChanged( true );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		return c;
	}

	private IMenuItem item( GameMenuActivity a, int pId ) {
		// The menu is the child scene of the engine's current scene; null is returned when no item
		// carries the id.
		MenuScene m = (MenuScene) a.getEngine().getScene().getChildScene();
		for( int i = 0; i < m.getChildCount(); i++ ) {
			if( m.getChild( i ) instanceof IMenuItem && ((IMenuItem) m.getChild( i )).getID() == pId ) {
				return (IMenuItem) m.getChild( i );
			}
		}
		return null;
	}

	/** Taps the item and checks the game intent it starts. */
	private Intent spiel( GameMenuActivity a, int pId, boolean pLaden, boolean pMulti, boolean pHost, boolean pWifi ) {
		IMenuItem item = item( a, pId );
		assertEquals( 1f, item.getScaleX(), 0.001f );
		Finger.tippe( a, item );
		shadowOf( Looper.getMainLooper() ).idle();
		Intent i = shadowOf( a ).getNextStartedActivity();
		assertEquals( XTreme10UIActivity.class.getName(), i.getComponent().getClassName() );
		// Each default is the opposite of the expected value, so a missing extra fails. For
		// example, with pLaden true a missing loadGame reads false.
		assertEquals( pLaden, i.getBooleanExtra( "loadGame", !pLaden ) );
		assertEquals( !pLaden, i.getBooleanExtra( "newGame", pLaden ) );
		assertEquals( pMulti, i.getBooleanExtra( "isMultiplayer", !pMulti ) );
		assertEquals( pHost, i.getBooleanExtra( "isHost", !pHost ) );
		assertEquals( pWifi, i.getBooleanExtra( "wifi", !pWifi ) );
		return i;
	}

	/** A game was started from the menu and now returns to it. */
	private GameMenuActivity nachSpiel() {
		ActivityController<GameMenuActivity> c = starte();
		GameMenuActivity a = c.get();
		Intent i = spiel( a, GameMenuActivity.MENU_GAME_START, false, false, false, false );
		// Pause, result and resume run in this order, as when the game activity finishes and the
		// menu comes back to the front.
		c.pause();
		shadowOf( a ).receiveResult( i, Activity.RESULT_OK, null );
		c.resume();
		shadowOf( Looper.getMainLooper() ).idle();
		return a;
	}

	private Text text( Scene s, int pId ) {
		for( int i = 0; i < s.getChildCount(); i++ ) {
			IEntity e = s.getChild( i );
			if( e instanceof Text && ((Text) e).getText().equals( RuntimeEnvironment.getApplication().getString( pId ) ) ) return (Text) e;
		}
		return null;
	}

	@Test
	public void itemsStartGamesAndTheRatePromptFollowsAGame() {
		GameMenuActivity a = starte().get();
		// Without a saved game the menu leaves out the load item.
		assertNull( "no save, no load item", item( a, GameMenuActivity.MENU_LOAD_GAME ) );

		SaveGameObject save = new SaveGameObject();
		save.setNickname( "Anna" );
		save.setAvatar( "avatar1" );
		save.setAvatar1( "avatar2" );
		save.setAvatar2( "avatar3" );
		save.setAvatar3( "avatar4" );
		save.setWithJoker( true );
		save.setPunkte1( 25 );
		save.setStufe0( 3 );
		save.setAnderreihe( 2 );
		db().saveGame( save );
		// A fresh menu sees the saved game and now offers the load item.
		a = starte().get();

		// NEUESSPIEL is static and read by the activity; setting it to false first shows that the
		// start item sets it.
		UIConstants.NEUESSPIEL = false;
		spiel( a, GameMenuActivity.MENU_GAME_START, false, false, false, false );
		assertTrue( UIConstants.NEUESSPIEL );
		spiel( a, GameMenuActivity.MENU_LOAD_GAME, true, false, false, false );
		assertFalse( UIConstants.NEUESSPIEL );
		spiel( a, GameMenuActivity.MENU_MULTIPLAYER_HOST_WIFI, false, true, true, true );
		assertTrue( UIConstants.NEUESSPIEL );
		UIConstants.NEUESSPIEL = false;
		spiel( a, GameMenuActivity.MENU_MULTIPLAYER_CLIENT_WIFI, false, true, false, true );
		assertTrue( UIConstants.NEUESSPIEL );
		// this build is PAYED: the internet items start games (their code leaves NEUESSPIEL as it is)
		spiel( a, GameMenuActivity.MENU_MULTIPLAYER_HOST_3G, false, true, true, false );
		spiel( a, GameMenuActivity.MENU_MULTIPLAYER_CLIENT_3G, false, true, false, false );
		assertFalse( a.isFinishing() );

		// back from the first game: rating is on and the counter at 0, so the rate dialog shows
		assertTrue( db().isRateCountEnabled() );
		assertEquals( 0, db().getRateCount() );
		a = nachSpiel();
		Scene dialog = a.getEngine().getScene().getChildScene();
		assertFalse( dialog instanceof MenuScene );
		assertNotNull( text( dialog, R.string.appRating ) );
		// Showing the dialog advanced the counter from 0 to 1.
		assertEquals( 1, db().getRateCount() );

		Finger.tippe( a, text( dialog, R.string.ratingYes ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertFalse( db().isRateCountEnabled() );
		Intent i = shadowOf( a ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, i.getAction() );
		assertEquals( UIConstants.RATEURL, i.getDataString() );
		assertFalse( a.isFinishing() );
		shadowOf( a ).receiveResult( i, Activity.RESULT_OK, null );
		// Returning from the rating page finishes the menu.
		assertTrue( "back from the rating page", a.isFinishing() );

		// "no" instead: the menu closes and rating stays on
		db().setRateCountEnabled( true );
		// Passing 4 stores 0, so the next game shows the dialog again.
		db().increaseRateCount( 4 );
		a = nachSpiel();
		dialog = a.getEngine().getScene().getChildScene();
		Finger.tippe( a, text( dialog, R.string.ratingNo ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( a.isFinishing() );
		assertNull( shadowOf( a ).getNextStartedActivity() );
		assertTrue( db().isRateCountEnabled() );

		// otherwise the menu closes and the counter goes on
		db().increaseRateCount( 1 );
		// Passing 1 stored 2; this game moves the counter to 3 without a dialog, and the menu
		// finishes.
		a = nachSpiel();
		assertTrue( a.isFinishing() );
		assertEquals( 3, db().getRateCount() );

		// the counter cycles back to 0 after 4
		db().increaseRateCount( 3 );
		// Passing 3 stored 4, so this game is the one that wraps the counter.
		assertTrue( nachSpiel().isFinishing() );
		assertEquals( 0, db().getRateCount() );

		// with rating off, nothing is counted
		db().setRateCountEnabled( false );
		assertTrue( nachSpiel().isFinishing() );
		assertEquals( 0, db().getRateCount() );
	}
}
