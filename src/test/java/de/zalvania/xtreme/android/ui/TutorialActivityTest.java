/*
 * Drives the tutorial screen under Robolectric: it starts the activity, gives it focus and
 * advances the main looper so the menu has slid in, then taps each menu entry through Finger.
 * mitText finds the entity whose Text child carries the given label in the child scene of the
 * engine's scene. The test checks that each video entry started an ACTION_VIEW intent with the
 * expected data string, and that only the back entry finishes the activity.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tutorial menu: each item, tapped once slid in, opens its video; back finishes. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	/** The child of the menu scene whose label (its Text child) is the given text. */
	private static IEntity mitText( Scene menu, String text ) {
		// Only the direct children of the menu scene and their direct children are searched, so a
		// label nested any deeper is not found.
		for ( int i = 0; i < menu.getChildCount(); i++ ) {
			IEntity e = menu.getChild( i );
			for ( int j = 0; j < e.getChildCount(); j++ )
				if ( e.getChild( j ) instanceof Text && text.equals( ((Text) e.getChild( j )).getText() ) )
					return e;
		}
		// Failing here names the missing label, instead of returning null and failing later inside
		// Finger.tippe.
		throw new AssertionError( "not in the menu: " + text );
	}

	@Test
	public void jederPunktOeffnetSeinVideoUndZurueckSchliesst() {
		ActivityController<TutorialActivity> c = Robolectric.buildActivity( TutorialActivity.class ).setup();
		c.windowFocusChanged( true );
		// Advancing the looper clock by 2500 ms runs the work the activity posted with delays up
		// to then, so the entries are in place before the first tap.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		TutorialActivity activity = c.get();
		Scene menu = activity.getEngine().getScene().getChildScene();

		// LinkedHashMap keeps insertion order, so the entries are tapped in this fixed order.
		Map<Integer, String> videos = new LinkedHashMap<>();
		videos.put( R.string.sortieren, "http://www.youtube.com/watch?v=SVEIpxv3DlI" );
		videos.put( R.string.runterlegen, "http://www.youtube.com/watch?v=hfJO-0bJMcE" );
		videos.put( R.string.anlegen, "http://www.youtube.com/watch?v=IHLHZQb3EnI" );
		videos.put( R.string.aussetzen, "http://www.youtube.com/watch?v=QkOTQY5zRBw" );
		for ( Map.Entry<Integer, String> video : videos.entrySet() ) {
			Finger.tippe( activity, mitText( menu, activity.getString( video.getKey() ) ) );
			// getNextStartedActivity consumes the recorded intent, so each pass checks the intent
			// started by its own tap.
			Intent intent = shadowOf( activity ).getNextStartedActivity();
			assertEquals( Intent.ACTION_VIEW, intent.getAction() );
			assertEquals( video.getValue(), intent.getDataString() );
		}

		// Checked before the back tap, so the final assertion shows that the back entry itself
		// finished the activity.
		assertFalse( activity.isFinishing() );
		Finger.tippe( activity, mitText( menu, activity.getString( R.string.backTxt ) ) );
		assertTrue( activity.isFinishing() );
	}
}
