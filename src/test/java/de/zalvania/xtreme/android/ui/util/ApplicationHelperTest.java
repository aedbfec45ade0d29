/*
 * Checks ApplicationHelper's static helpers (text size per locale language, client id format) and
 * what XTreme10Application keeps for the screens. The ad banner is one instance, reused across
 * resume and pause until destroyApplication. The database keeps its rows across that call and
 * still accepts writes afterwards.
 */
package de.zalvania.xtreme.android.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Locale;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.zalvania.xtreme.android.ui.XTreme10Application;

/**
 * Text sizes, the client id and the ad banner and database that XTreme10Application shares
 * between the screens (Google build).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHelperTest {

	@Test
	public void textgroesseNachSprache() {
		// Only the language of the locale is set. en, de and ko give 32, fr and es give 22, and
		// pt, ja, it and ru give 18.
		for ( String sprache : new String[] { "en", "de", "ko" } )
			assertEquals( sprache, 32, ApplicationHelper.getDefaultTextSize( new Locale( sprache ) ) );
		for ( String sprache : new String[] { "fr", "es" } )
			assertEquals( sprache, 22, ApplicationHelper.getDefaultTextSize( new Locale( sprache ) ) );
		for ( String sprache : new String[] { "pt", "ja", "it", "ru" } )
			assertEquals( sprache, 18, ApplicationHelper.getDefaultTextSize( new Locale( sprache ) ) );
	}

	@Test
	public void clientIdHatSechzehnHexZiffern() {
		// Two hundred fresh ids make a rare wrong length or character likely to show. The pattern
		// allows only lowercase hex, exactly 16 digits.
		for ( int i = 0; i < 200; i++ )
			assertTrue( ApplicationHelper.generateClientId().matches( "[0-9a-f]{16}" ) );
		// The value itself is the assertion message, so a failure shows it.
		assertTrue( UIConstants.CLIENTID, UIConstants.CLIENTID.matches( "[0-9a-f]{16}" ) );
	}

	@Test
	public void werbebannerUndDatenbankDerAnwendung() {
		XTreme10Application app = (XTreme10Application) RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();

		View banner = app.getAdView( app, activity, ApplicationHelper.ActivityState.ONRESUME );
		assertTrue( banner instanceof AdView );
		// A second resume call returns the same banner rather than building a new one.
		assertSame( banner, app.getAdView( app, activity, ApplicationHelper.ActivityState.ONRESUME ) );
		// Clears the log first, so only entries from the next call are checked.
		ShadowLog.reset();
		app.loadNewAmazonAd( activity );
		assertTrue( ShadowLog.getLogsForTag( "XTREMEAPP_ADVERTISING" ).isEmpty() );
		assertSame( banner, app.getAdView( app, activity, ApplicationHelper.ActivityState.ONPAUSE ) );

		app.getDataBase().setHighscore( "Anna", "01.05.2024", 80 );
		app.destroyApplication();
		// After destroyApplication the next call builds a new banner.
		assertNotSame( banner, app.getAdView( app, activity, ApplicationHelper.ActivityState.ONRESUME ) );
		// The highscore written before destroyApplication is still read back.
		assertEquals( "Anna", app.getDataBase().getHighscoreAll().get( 0 ).getNickname() );
		app.getDataBase().setHighscore( "Bernd", "02.05.2024", 90 );
		assertEquals( 2, app.getDataBase().getHighscoreAll().size() );
	}
}
