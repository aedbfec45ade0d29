/*
 * Checks the options screen by seeding DataBase values and the XT10Pref preference, then starting
 * OptionsActivity and reading the marker sprites beside each row. row finds a row's Text by its
 * string, and markers collects the 30-wide sprites left of that text whose centre lines up with
 * it. shows reports which marker is visible, telling haken apart by its texture region. tippe
 * sends a down and an up event through Finger. The test first lifts beside rows to prove nothing
 * changes, then toggles rows and checks both the stored values and the markers.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.zalvania.xtreme.android.database.DataBase;

/**
 * The options screen: once the rows have slid in, each row's marker (haken or deaktiviert) shows
 * the stored value, and tapping a row changes the value and the marker.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	private OptionsActivity activity;
	private Scene scene;

	private DataBase db() {
		return ((XTreme10Application) RuntimeEnvironment.getApplication()).getDataBase();
	}

	private SharedPreferences prefs() {
		// The colour-blind option lives in this shared preference rather than in DataBase, so the
		// test seeds and reads it here directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences( "XT10Pref", Context.MODE_PRIVATE );
	}

	private void starte() {
		ActivityController<OptionsActivity> c = Robolectric.buildActivity( OptionsActivity.class ).setup();
		c.windowFocusChanged( true );
		activity = c.get();
		// title 1 s, then the rows 1 s; the markers are set when the last row has arrived
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		scene = activity.getEngine().getScene();
	}

	private Text row( int pId ) {
		for( int i = 0; i < scene.getChildCount(); i++ ) {
			IEntity e = scene.getChild( i );
			if( e instanceof Text && ((Text) e).getText().equals( activity.getString( pId ) ) ) return (Text) e;
		}
		// An unknown string fails the test with the missing row's text as the message.
		throw new AssertionError( activity.getString( pId ) );
	}

	/** The 30x30 marker sprites beside row pId, visible or not. */
	private List<Sprite> markers( int pId ) {
		Text t = row( pId );
		// The row must be back at scale 1 before its position is compared with the markers.
		assertEquals( 1f, t.getScaleX(), 0.001f );
		List<Sprite> markers = new ArrayList<>();
		for( int i = 0; i < scene.getChildCount(); i++ ) {
			IEntity e = scene.getChild( i );
			// e.getY() + 15 is the centre of a 30-high marker, and it must lie within 1 px of the
			// text's vertical centre. Example: a text at y 300 with height 40 has its centre at
			// 320, so a marker at y 305 matches.
			if( e instanceof Sprite && e.getWidth() == 30 && e.getX() < t.getX()
					&& Math.abs( e.getY() + 15 - (t.getY() + t.getHeight() / 2) ) < 1 ) markers.add( (Sprite) e );
		}
		return markers;
	}

	/** What row pId shows: "haken", "deaktiviert" or "" (nothing). */
	private String shows( int pId ) {
		// the AI rows have only haken markers
		TextureRegion haken = markers( R.string.normalGrp ).get( 0 ).getTextureRegion();
		// Any visible marker whose region is not the haken region is reported as deaktiviert. The
		// assertion below rejects a row that shows two visible markers.
		String shown = "";
		for( Sprite s : markers( pId ) ) {
			if( s.isVisible() ) {
				assertEquals( "one marker at a time", "", shown );
				shown = s.getTextureRegion() == haken ? "haken" : "deaktiviert";
			}
		}
		return shown;
	}

	/** Finger down on the row, up at (pUpX, pUpY) or, if negative, on the row again. */
	private void tippe( int pId, float pUpX, float pUpY ) {
		Text t = row( pId );
		float x = t.getX() + t.getWidth() / 2, y = t.getY() + t.getHeight() / 2;
		Finger.beruehre( activity, MotionEvent.ACTION_DOWN, x, y );
		// A negative coordinate means lift on the row's centre; the one-argument tippe passes -1,
		// -1 for a plain tap.
		Finger.beruehre( activity, MotionEvent.ACTION_UP, pUpX < 0 ? x : pUpX, pUpY < 0 ? y : pUpY );
		// Runs the work posted by the touch before the test reads stored values or markers.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private void tippe( int pId ) {
		tippe( pId, -1, -1 );
	}

	private void assertShows( String pVibration, String pJoker, String pSkip, String pColorBlind, String pAnfaenger, String pNormal,
			String pSchwer, String pIndividuell, String pGemeinsam, String pNormalGS, String pSchnellGS ) {
		int[] rows = { R.string.vibration, R.string.withJoker, R.string.withAussetzen, R.string.forColorBlind, R.string.anfaengerGrp,
				R.string.normalGrp, R.string.hardGrp, R.string.individualmodus, R.string.gemeinsameStufen,
				R.string.normalGeschwindigkiet, R.string.schnelleGeschwindigkeit };
		String[] erwartet = { pVibration, pJoker, pSkip, pColorBlind, pAnfaenger, pNormal, pSchwer, pIndividuell, pGemeinsam, pNormalGS, pSchnellGS };
		for( int i = 0; i < rows.length; i++ ) {
			// The row's text is the failure message, naming the row whose marker differs.
			assertEquals( activity.getString( rows[i] ), erwartet[i], shows( rows[i] ) );
		}
	}

	@Test
	public void markersShowStoredValuesAndTappedRowsChangeThem() {
		db().setVibrationEnabled( false );
		db().setKIschwer( true );
		db().setAndererModus( true );
		db().setNormaleGeschwindigkeit( true );
		prefs().edit().putBoolean( "forColorBlind", true ).commit();
		starte();
		// From the seed: vibration off shows deaktiviert, while joker, skip cards and colour-blind
		// show haken. The hard AI is selected, gemeinsameStufen is selected because AndererModus
		// is true, and normal speed is selected.
		assertShows( "deaktiviert", "haken", "haken", "haken", "", "", "haken", "", "haken", "haken", "" );

		// a finger lifted beside a row changes nothing
		for( int id : new int[] { R.string.vibration, R.string.withJoker, R.string.forColorBlind, R.string.anfaengerGrp,
				R.string.normalGrp, R.string.individualmodus, R.string.schnelleGeschwindigkeit } ) {
			// The finger goes down on the row and lifts at x 460, 5 px below the row's top. A
			// release away from the text must change no value and show no toast.
			tippe( id, 460, row( id ).getY() + 5 );
		}
		assertFalse( db().isVibrationEnabled() || db().isKIanfaenger() );
		assertTrue( db().isWithJoker() && db().isKIschwer() && db().isAndererModus() && db().isNormaleGeschwindigkeit() );
		assertTrue( prefs().getBoolean( "forColorBlind", false ) );
		assertShows( "deaktiviert", "haken", "haken", "haken", "", "", "haken", "", "haken", "haken", "" );
		assertEquals( 0, ShadowToast.shownToastCount() );

		// Toggle rows flip their own value. In the grouped rows, the tapped row becomes the
		// selected one, so normalGrp clears both the hard and the beginner AI.
		tippe( R.string.vibration );
		assertTrue( db().isVibrationEnabled() );
		tippe( R.string.withJoker );
		assertFalse( db().isWithJoker() );
		tippe( R.string.withAussetzen );
		assertFalse( db().isWithSkipcards() );
		tippe( R.string.forColorBlind );
		assertFalse( prefs().getBoolean( "forColorBlind", true ) );
		tippe( R.string.normalGrp );
		assertFalse( db().isKIschwer() || db().isKIanfaenger() );
		tippe( R.string.individualmodus );
		assertFalse( db().isAndererModus() );
		tippe( R.string.schnelleGeschwindigkeit );
		assertFalse( db().isNormaleGeschwindigkeit() );
		// Toggle rows now show deaktiviert when off, and each group shows haken only on its
		// selected row, leaving the others empty.
		assertShows( "haken", "deaktiviert", "deaktiviert", "deaktiviert", "", "haken", "", "haken", "", "", "haken" );

		tippe( R.string.withAussetzen );
		assertTrue( db().isWithSkipcards() );
		tippe( R.string.forColorBlind );
		assertTrue( prefs().getBoolean( "forColorBlind", false ) );
		tippe( R.string.gemeinsameStufen );
		assertTrue( db().isAndererModus() );
		tippe( R.string.normalGeschwindigkiet );
		assertTrue( db().isNormaleGeschwindigkeit() );
		tippe( R.string.hardGrp );
		assertTrue( db().isKIschwer() );
		assertEquals( 0, ShadowToast.shownToastCount() );
		assertShows( "haken", "deaktiviert", "haken", "haken", "", "", "haken", "", "haken", "haken", "" );

		// the beginner AI warns
		tippe( R.string.anfaengerGrp );
		// Choosing the beginner AI shows warnAnfaenger as a toast and deselects the hard AI.
		assertEquals( activity.getString( R.string.warnAnfaenger ), ShadowToast.getTextOfLatestToast() );
		assertTrue( db().isKIanfaenger() );
		assertFalse( db().isKIschwer() );
		assertShows( "haken", "deaktiviert", "haken", "haken", "haken", "", "", "", "haken", "haken", "" );
	}
}
