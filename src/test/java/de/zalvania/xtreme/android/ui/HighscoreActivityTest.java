/*
 * Checks the highscore screen by starting HighscoreActivity under Robolectric and reading the
 * engine's scene. Both tests go through starte, which sets up the activity, gives it window focus
 * and advances the main looper by 2.5 s. They then use texte, which gathers only the direct Text
 * children of the scene. The first test seeds eleven scores and compares a row-by-row rendering of
 * the texts. The second checks the empty-list message and that tapping back finishes the activity.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The highscore screen: stored scores as Text entities of the scene, back tapped on the surface. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreActivityTest {

	private HighscoreActivity starte() {
		ActivityController<HighscoreActivity> c = Robolectric.buildActivity( HighscoreActivity.class ).setup();
		c.windowFocusChanged( true );
		// The tests read the scene only after these 2500 ms of looper time have passed, so timed
		// scene setup has run by then.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		return c.get();
	}

	/** The texts on the scene itself (not inside the title and back sprites). */
	private static List<Text> texte( Scene scene ) {
		List<Text> texte = new ArrayList<>();
		for ( int i = 0; i < scene.getChildCount(); i++ )
			if ( scene.getChild( i ) instanceof Text )
				texte.add( (Text) scene.getChild( i ) );
		return texte;
	}

	@Test
	public void zeigtDieZehnBestenAufsteigendMitRang() {
		XTreme10Application app = (XTreme10Application) RuntimeEnvironment.getApplication();
		// Eleven scores are stored but erwartet lists only ten, and 999 is not among them. The
		// screen must therefore show the ten lowest scores in ascending order, ranked 1 to 10.
		for ( int p : new int[] { 500, 120, 980, 45, 300, 760, 210, 880, 60, 430, 999 } )
			app.getDataBase().setHighscore( "Spieler" + p, "01.05.2024", p );
		HighscoreActivity activity = starte();

		// one line per row of the scene: "y: texts from left to right"
		StringBuilder ist = new StringBuilder();
		float y = -1;
		for ( Text t : texte( activity.getEngine().getScene() ) ) {
			// A new row starts whenever the y coordinate changes, and y starts at -1 so the first
			// row gets no leading newline. Example: texts at y 170 then 220 give "170: ..."
			// followed by "\n220: ...". This relies on the texts of one row being adjacent in the
			// scene's child order.
			if ( t.getY() != y )
				ist.append( y < 0 ? "" : "\n" ).append( (int) (y = t.getY()) ).append( ':' );
			ist.append( ' ' ).append( t.getText() );
		}
		StringBuilder soll = new StringBuilder( "170: Rank Name Date Points" );
		int[] erwartet = { 45, 60, 120, 210, 300, 430, 500, 760, 880, 980 };
		for ( int i = 0; i < 10; i++ )
			soll.append( "\n" + (220 + i * 46) + ": " + (i + 1) + "# Spieler" + erwartet[i] + " 01.05.2024 " + erwartet[i] );
		assertEquals( soll.toString(), ist.toString() );
	}

	@Test
	public void ohneHighscoreHinweisUndZurueckSchliesst() {
		HighscoreActivity activity = starte();
		Scene scene = activity.getEngine().getScene();

		List<Text> texte = texte( scene );
		assertEquals( 1, texte.size() );
		assertEquals( activity.getString( R.string.noHighscore ), texte.get( 0 ).getText() );

		IEntity zurueck = null;
		for ( int i = 0; i < scene.getChildCount(); i++ ) {
			IEntity e = scene.getChild( i );
			// Child 1 of an IconAndTextSprite is read as its label Text. The back button is the
			// sprite whose label equals backTxt; if none matches, zurueck stays null when it is
			// handed to Finger.tippe.
			if ( e instanceof IconAndTextSprite && activity.getString( R.string.backTxt ).equals( ((Text) e.getChild( 1 )).getText() ) )
				zurueck = e;
		}
		assertFalse( activity.isFinishing() );
		Finger.tippe( activity, zurueck );
		assertTrue( activity.isFinishing() );
	}
}
