/*
 * Edits the one stored profile: onCreate fills the nickname field and checks the radio button of
 * the stored avatar, and speichereProfil writes both back through the application's DataBase.
 * AVATARE and AVATAR_IDS are parallel arrays, so one index links an avatar's stored name, its
 * radio button and its image file. Whether a profile exists is decided by whether DataBase returns
 * a nickname, both when showing and when saving.
 */
package de.zalvania.xtreme.android.ui;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;

/**
 * Profile screen: the player's nickname and one of four avatars. It shows the stored profile and
 * saves it again; the first save creates the profile (setNewProfile), later saves change it
 * (updateProfile). Started from the main menu with the extra "startGame"; when that is true the
 * player wanted to play without a profile, so saving goes on to GameMenuActivity.
 */
public class ProfileActivity extends Activity {

	/** The avatar names as stored in the profile; the game loads gfx/&lt;avatar&gt;.png. */
	static final String[] AVATARE = { "avatar1", "avatar2", "avatar3", "avatar4" };

	/** The radio buttons of the avatars, in the order of AVATARE. */
	private static final int[] AVATAR_IDS = { R.id.avatar1, R.id.avatar2, R.id.avatar3, R.id.avatar4 };

	private EditText nicknameFeld;
	private RadioGroup avatarGruppe;
	/**
	 * Read once from the Intent in onCreate; false when the extra is absent.
	 */
	private boolean startGame;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.profile );

		startGame = getIntent().getBooleanExtra( "startGame", false );
		nicknameFeld = (EditText) findViewById( R.id.nickname );
		avatarGruppe = (RadioGroup) findViewById( R.id.avatarGroup );

		for ( int i = 0; i < AVATARE.length; i++ ) {
			// Each radio button gets its image before the stored choice is checked.
			zeigeAvatarBild( (RadioButton) findViewById( AVATAR_IDS[i] ), AVATARE[i] );
		}

		// the stored profile, or an empty name and the first avatar when there is none yet
		DataBase db = ((XTreme10Application) getApplication()).getDataBase();
		String nickname = db.getNickname();
		String avatar = db.getAvatar();
		if ( nickname != null ) {
			nicknameFeld.setText( nickname );
		}
		// A missing or unknown avatar name checks the first button.
		avatarGruppe.check( AVATAR_IDS[avatarIndex( avatar )] );

		Button speichern = (Button) findViewById( R.id.saveButton );
		speichern.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				speichereProfil();
			}
		} );
		ZalvaniaLog.v( "XTREMEAPP", "ProfileActivity startGame=" + startGame + " nickname=" + nickname );
	}

	/**
	 * Stores the profile. An empty nickname is refused with a message and the screen stays open.
	 */
	private void speichereProfil() {
		// Trimmed, so a name of only spaces counts as empty.
		String nickname = nicknameFeld.getText().toString().trim();
		if ( nickname.length() == 0 ) {
			Toast.makeText( this, R.string.emptyNickname, Toast.LENGTH_SHORT ).show();
			return;
		}
		String avatar = AVATARE[gewaehlterAvatar()];

		DataBase db = ((XTreme10Application) getApplication()).getDataBase();
		// A null nickname means no profile exists yet; the DataBase is asked again at save time
		// rather than reusing the value read in onCreate.
		if ( db.getNickname() == null ) {
			db.setNewProfile( nickname, avatar );
			ZalvaniaLog.v( "XTREMEAPP", "new profile " + nickname + " " + avatar );
		} else {
			db.updateProfile( nickname, avatar );
			ZalvaniaLog.v( "XTREMEAPP", "profile changed " + nickname + " " + avatar );
		}

		// When startGame is true the game menu opens next; the profile screen closes either way.
		if ( startGame ) {
			startActivity( new Intent( this, GameMenuActivity.class ) );
		}
		finish();
	}

	/** Index in AVATARE of the checked radio button, the first one when none is checked. */
	private int gewaehlterAvatar() {
		int id = avatarGruppe.getCheckedRadioButtonId();
		for ( int i = 0; i < AVATAR_IDS.length; i++ ) {
			if ( AVATAR_IDS[i] == id ) {
				return i;
			}
		}
		// With no button checked, getCheckedRadioButtonId returns -1, which matches no id.
		return 0;
	}

	/** Index in AVATARE of a stored avatar name; 0 (avatar1) for none or an unknown name. */
	private static int avatarIndex( String avatar ) {
		for ( int i = 0; i < AVATARE.length; i++ ) {
			if ( AVATARE[i].equals( avatar ) ) {
				return i;
			}
		}
		return 0;
	}

	/** Puts the avatar's image gfx/&lt;name&gt;.png on the radio button, above its circle. */
	private void zeigeAvatarBild( RadioButton button, String name ) {
		InputStream in = null;
		try {
			in = getAssets().open( "gfx/" + name + ".png" );
			BitmapDrawable bild = new BitmapDrawable( getResources(), BitmapFactory.decodeStream( in ) );
			button.setCompoundDrawablesWithIntrinsicBounds( null, bild, null, null );
		} catch ( IOException e ) {
			ZalvaniaLog.e( "XTREMEAPP", "avatar image " + name + ": " + e.getLocalizedMessage() );
		} finally {
			// The stream is closed in every case; a failure to close is only logged.
			if ( in != null ) {
				try {
					in.close();
				} catch ( IOException e ) {
					ZalvaniaLog.v( "XTREMEAPP", "avatar image " + name + ": " + e.getLocalizedMessage() );
				}
			}
		}
		// Set outside the try, so the button has a description even when its image failed to load.
		button.setContentDescription( name );
	}
}
