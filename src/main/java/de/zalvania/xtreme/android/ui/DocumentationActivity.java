/*
 * Shows the rules screen from R.layout.documentation; its only logic is the back button, which
 * finishes the Activity and returns to whatever started it.
 */
package de.zalvania.xtreme.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;

/**
 * Help screen: the game's rules (R.string.regeln) in a scrolling text and a back button.
 */
public class DocumentationActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.documentation );

		Button zurueck = (Button) findViewById( R.id.backButton );
		zurueck.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				finish();
			}
		} );
		ZalvaniaLog.v( "XTREMEAPP", "DocumentationActivity shown" );
	}
}
