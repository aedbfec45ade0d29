/*
 * Starts InfoActivity, gives it focus and advances the main looper 2.5 s, then sorts the scene's
 * direct children by type. Text children supply the build details, the IconAndTextSprite is the
 * back button, and plain sprites 56 wide are the link icons. Each icon is tapped and must start an
 * ACTION_VIEW intent with its expected URI, in left-to-right order. Finally the back tap must
 * finish the activity.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The info screen: build details as Text entities; social icons and back tapped on the surface. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void zeigtBuildDatenOeffnetLinksUndZurueckSchliesst() {
		ActivityController<InfoActivity> c = Robolectric.buildActivity( InfoActivity.class ).setup();
		c.windowFocusChanged( true );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2500 ) );
		InfoActivity activity = c.get();
		Scene scene = activity.getEngine().getScene();

		List<String> texte = new ArrayList<>();
		List<IEntity> symbole = new ArrayList<>();
		IEntity zurueck = null;
		for ( int i = 0; i < scene.getChildCount(); i++ ) {
			IEntity e = scene.getChild( i );
			if ( e instanceof Text )
				texte.add( ((Text) e).getText() );
			else if ( e instanceof IconAndTextSprite )
				zurueck = e;
			else if ( e instanceof Sprite && e.getWidth() == 56 )
				symbole.add( e );
		}
		assertTrue( texte.toString(), texte.containsAll( Arrays.asList( "Version: 1.7.7.69",
				"Package: de.zalvania.xtreme.android.ui", "Product version: PAYED" ) ) );

		// left to right: Facebook, Twitter, Google+
		symbole.sort( Comparator.comparing( IEntity::getX ) );
		List<String> links = new ArrayList<>();
		for ( IEntity symbol : symbole ) {
			Finger.tippe( activity, symbol );
			// getNextStartedActivity removes the intent it returns, so each tap is paired with the
			// intent that this tap started.
			Intent intent = shadowOf( activity ).getNextStartedActivity();
			assertEquals( Intent.ACTION_VIEW, intent.getAction() );
			links.add( intent.getDataString() );
		}
		assertEquals( Arrays.asList( "https://facebook.example/exampleStudio", "https://twitter.example/#!/exampleStudio",
				"https://plus.example/b/exampleStudio/posts" ), links );

		assertFalse( activity.isFinishing() );
		Finger.tippe( activity, zurueck );
		assertTrue( activity.isFinishing() );
	}
}
