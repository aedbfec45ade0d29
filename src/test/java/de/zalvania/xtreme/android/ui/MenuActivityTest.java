/*
 * Drives the main menu from the launcher intent under Robolectric. starte builds MenuActivity,
 * answers the licence dialog or asserts that none appeared, gives focus and runs 2.5 s of looper
 * time. menu, items and tippeItem then read the MenuScene attached as the child scene and tap its
 * entries through Finger; started intents are read back from the shadow activity. The licence
 * answer carries over to later starts within one test, so after an accept, starte(0) expects no
 * dialog.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.zalvania.xtreme.android.ui.util.UIConstants;

/**
 * The main menu as the launcher starts it: licence dialog first, then the menu scene, whose items
 * and buttons are tapped through the render surface as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/** Starts MenuActivity from its launcher intent; the licence dialog is answered with pButton if one shows. */
	private ActivityController<MenuActivity> starte( int pButton ) {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage( RuntimeEnvironment.getApplication().getPackageName() );
		assertNotNull( launcher );
		assertTrue( launcher.hasCategory( Intent.CATEGORY_LAUNCHER ) );
		// The check counts dialogs relative to this figure rather than expecting a fixed total.
		// That keeps it valid when an earlier starte in the same test already showed a dialog.
		int vorher = ShadowDialog.getShownDialogs().size();
		ActivityController<MenuActivity> c = Robolectric.buildActivity( MenuActivity.class, launcher ).setup();
		// pButton 0 means no dialog is expected. The DialogInterface button constants are never 0
		// (BUTTON_POSITIVE is -1, BUTTON_NEGATIVE -2).
		if( pButton != 0 ) {
			assertEquals( vorher + 1, ShadowDialog.getShownDialogs().size() );
			AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue( eula.isShowing() );
			eula.getButton( pButton ).performClick();
			// Runs whatever the button click posted to the main looper before the activity gets
			// window focus.
			shadowOf( Looper.getMainLooper() ).idle();
		} else {
			assertEquals( "no licence dialog", vorher, ShadowDialog.getShownDialogs().size() );
		}
		c.windowFocusChanged( true );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		return c;
	}

	private MenuScene menu( MenuActivity a ) {
		return (MenuScene) a.getEngine().getScene().getChildScene();
	}

	private List<IMenuItem> items( MenuActivity a ) {
		List<IMenuItem> items = new ArrayList<>();
		MenuScene m = menu( a );
		for( int i = 0; i < m.getChildCount(); i++ ) {
			if( m.getChild( i ) instanceof IMenuItem ) items.add( (IMenuItem) m.getChild( i ) );
		}
		// Sorting by y gives top-to-bottom screen order, which is the order the label list is
		// compared in.
		items.sort( Comparator.comparing( IMenuItem::getY ) );
		return items;
	}

	private Intent tippeItem( MenuActivity a, int pId ) {
		for( IMenuItem item : items( a ) ) {
			// Every item with this id is tapped. If none matches, nothing is tapped, the returned
			// intent is null, and assertZiel reports the target's simple name.
			if( item.getID() == pId ) {
				Finger.tippe( a, item );
				shadowOf( Looper.getMainLooper() ).idle();
			}
		}
		// Returns and removes the oldest started intent. An intent left over from an earlier,
		// unread tap would come back here instead.
		return shadowOf( a ).getNextStartedActivity();
	}

	private void assertZiel( Class<?> pZiel, Intent pIntent ) {
		assertNotNull( pZiel.getSimpleName(), pIntent );
		assertEquals( pZiel.getName(), pIntent.getComponent().getClassName() );
	}

	private void assertLink( String pTeil, Intent pIntent ) {
		assertEquals( Intent.ACTION_VIEW, pIntent.getAction() );
		// This is a substring check, so any data URI containing pTeil passes. The full data string
		// serves as the failure message.
		assertTrue( pIntent.getDataString(), pIntent.getDataString().contains( pTeil ) );
	}

	@Test
	public void startShowsMenuBehindAcceptedLicence() {
		MenuActivity a = starte( DialogInterface.BUTTON_POSITIVE ).get();
		assertFalse( a.isFinishing() );

		List<String> texte = new ArrayList<>();
		for( IMenuItem item : items( a ) ) {
			// Each item must be back at scale 1 once the wait in starte has passed.
			assertEquals( 1f, item.getScaleX(), 0.001f );
			texte.add( ((Text) item.getChild( 1 )).getText() );
		}
		List<String> erwartet = new ArrayList<>();
		for( int id : new int[] { R.string.startGame, R.string.profile, R.string.options, R.string.help,
				R.string.tutorial, R.string.highscore, R.string.info, R.string.ratingYes } ) {
			erwartet.add( a.getString( id ) );
		}
		assertEquals( erwartet, texte );
		System.out.println( "Main menu: " + String.join( " | ", texte ) );

		// accepted once, the next start goes straight to the menu
		assertEquals( 8, items( starte( 0 ).get() ).size() );
	}

	@Test
	public void refusedLicenceFinishes() {
		// Refusing the licence makes the activity finish during the start itself.
		assertTrue( starte( DialogInterface.BUTTON_NEGATIVE ).get().isFinishing() );
	}

	@Test
	public void itemsAndButtonsOpenTheirScreens() {
		MenuActivity a = starte( DialogInterface.BUTTON_POSITIVE ).get();
		// With no profile stored, the start item leads to ProfileActivity with startGame true.
		// Once a profile has been created, the same item goes straight to GameMenuActivity.
		Intent i = tippeItem( a, MenuActivity.MENU_START );
		assertZiel( ProfileActivity.class, i );
		assertTrue( i.getBooleanExtra( "startGame", false ) );
		((XTreme10Application) a.getApplication()).getDataBase().setNewProfile( "Anna", "avatar1" );
		assertZiel( GameMenuActivity.class, tippeItem( a, MenuActivity.MENU_START ) );

		i = tippeItem( a, MenuActivity.MENU_PROFILE );
		assertZiel( ProfileActivity.class, i );
		// The default of true makes this check fail if the extra is absent, so the profile item
		// must send startGame explicitly as false.
		assertFalse( i.getBooleanExtra( "startGame", true ) );
		assertZiel( OptionsActivity.class, tippeItem( a, MenuActivity.MENU_OPTIONS ) );
		assertZiel( DocumentationActivity.class, tippeItem( a, MenuActivity.MENU_HELP ) );
		assertZiel( TutorialActivity.class, tippeItem( a, MenuActivity.MENU_TUTORIAL ) );
		assertZiel( HighscoreActivity.class, tippeItem( a, MenuActivity.MENU_ACHIEVEMENTS ) );
		assertZiel( InfoActivity.class, tippeItem( a, MenuActivity.MENU_INFO ) );
		i = tippeItem( a, MenuActivity.MENU_RATE );
		assertLink( UIConstants.RATEURL, i );

		// the social buttons: 45x45 sprites in a row at y 685, facebook - twitter - google
		List<Sprite> social = new ArrayList<>();
		MenuScene m = menu( a );
		for( int n = 0; n < m.getChildCount(); n++ ) {
			// Width 45 alone selects the link sprites, and the cast assumes every child of that
			// width is a Sprite.
			if( m.getChild( n ).getWidth() == 45 ) social.add( (Sprite) m.getChild( n ) );
		}
		social.sort( Comparator.comparing( Sprite::getX ) );
		assertEquals( 3, social.size() );
		String[] links = { "facebook.com", "twitter.com", "plus.google.com" };
		for( int n = 0; n < 3; n++ ) {
			assertEquals( 1f, social.get( n ).getScaleX(), 0.001f );
			Finger.tippe( a, social.get( n ) );
			shadowOf( Looper.getMainLooper() ).idle();
			assertLink( links[n], shadowOf( a ).getNextStartedActivity() );
		}
		assertFalse( a.isFinishing() );

		// the quit button: the 480 wide sprite below the menu
		IEntity quit = null;
		for( int n = 0; n < m.getChildCount(); n++ ) {
			// Among non-item children lower than y 700, the last one found is taken as the quit
			// sprite. The link row at y 685 stays above this bound.
			if( !(m.getChild( n ) instanceof IMenuItem) && m.getChild( n ).getY() > 700 ) quit = m.getChild( n );
		}
		Finger.tippe( a, quit );
		shadowOf( Looper.getMainLooper() ).idle();
		// Quitting starts no activity; it only finishes the menu.
		assertNull( shadowOf( a ).getNextStartedActivity() );
		assertTrue( a.isFinishing() );
	}
}
