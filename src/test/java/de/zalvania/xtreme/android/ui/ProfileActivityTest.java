/*
 * Tests ProfileActivity, started with the startGame extra as the menu does, and
 * DocumentationActivity. Each profile test starts from an empty or seeded DataBase, edits the
 * nickname field and avatar radio buttons, and saves through speichern. It then checks the stored
 * profile, the next started intent and whether the activity finishes. With startGame true a valid
 * save continues to GameMenuActivity, with false it only finishes, and a blank nickname shows
 * emptyNickname and keeps the screen open.
 */
package de.zalvania.xtreme.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.zalvania.xtreme.android.database.DataBase;

/**
 * Profile and help screens, started as MenuActivity starts them: ProfileActivity with the extra
 * "startGame" (true from "Play" without a profile, false from "Profile"), DocumentationActivity
 * without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private DataBase db() {
		return ((XTreme10Application) RuntimeEnvironment.getApplication()).getDataBase();
	}

	private ProfileActivity starteProfil( boolean startGame ) {
		Intent intent = new Intent( RuntimeEnvironment.getApplication(), ProfileActivity.class );
		intent.putExtra( "startGame", startGame );
		return Robolectric.buildActivity( ProfileActivity.class, intent ).setup().get();
	}

	private void speichern( ProfileActivity activity ) {
		activity.findViewById( R.id.saveButton ).performClick();
		// Runs whatever the save click posted before the test reads toasts, the database or
		// started intents.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void neuesProfilBeimSpielstartGehtWeiterZumSpielmenue() {
		// No nickname is stored yet, so this exercises the new-profile path.
		assertNull( db().getNickname() );
		ProfileActivity activity = starteProfil( true );

		EditText nickname = activity.findViewById( R.id.nickname );
		assertEquals( "", nickname.getText().toString() );
		// A new profile preselects avatar1, whose button must carry a top compound drawable (index
		// 1 is the top one).
		assertEquals( R.id.avatar1, ((RadioGroup) activity.findViewById( R.id.avatarGroup )).getCheckedRadioButtonId() );
		assertNotNull( ((RadioButton) activity.findViewById( R.id.avatar1 )).getCompoundDrawables()[1] );

		// The surrounding spaces must be trimmed, so "  Anna " is stored as "Anna".
		nickname.setText( "  Anna " );
		activity.findViewById( R.id.avatar3 ).performClick();
		speichern( activity );

		assertEquals( "Anna", db().getNickname() );
		assertEquals( "avatar3", db().getAvatar() );
		Intent naechste = shadowOf( activity ).getNextStartedActivity();
		assertNotNull( naechste );
		assertEquals( GameMenuActivity.class.getName(), naechste.getComponent().getClassName() );
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void geaenderterNicknameWirdAktualisiert() {
		db().setNewProfile( "Anna", "avatar2" );
		ProfileActivity activity = starteProfil( false );

		EditText nickname = activity.findViewById( R.id.nickname );
		// An existing profile fills the field and checks the stored avatar's button.
		assertEquals( "Anna", nickname.getText().toString() );
		assertEquals( R.id.avatar2, ((RadioGroup) activity.findViewById( R.id.avatarGroup )).getCheckedRadioButtonId() );

		nickname.setText( "Bernd" );
		activity.findViewById( R.id.avatar4 ).performClick();
		speichern( activity );

		assertEquals( "Bernd", db().getNickname() );
		assertEquals( "avatar4", db().getAvatar() );
		// Without startGame, saving starts no activity and only finishes the screen.
		assertNull( shadowOf( activity ).getNextStartedActivity() );
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void leererNicknameWirdAbgelehnt() {
		ProfileActivity activity = starteProfil( true );

		((EditText) activity.findViewById( R.id.nickname )).setText( "   " );
		// A whitespace-only nickname counts as empty: a toast appears, nothing is stored and the
		// screen stays open.
		speichern( activity );

		assertEquals( activity.getString( R.string.emptyNickname ), ShadowToast.getTextOfLatestToast() );
		assertNull( db().getNickname() );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
		assertFalse( activity.isFinishing() );
	}

	@Test
	public void hilfeZeigtRegelnUndZurueckSchliesst() {
		DocumentationActivity activity = Robolectric.buildActivity( DocumentationActivity.class ).setup().get();

		TextView regeln = activity.findViewById( R.id.regelnText );
		assertEquals( activity.getString( R.string.regeln ), regeln.getText().toString() );
		// Besides matching regeln, the text must contain this particular line.
		assertTrue( regeln.getText().toString().contains( "10: a set of 5 and a set of 3" ) );

		activity.findViewById( R.id.backButton ).performClick();
		assertTrue( activity.isFinishing() );
	}
}
