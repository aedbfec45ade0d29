// Stand-in for the AndEngine GLES1 class BaseActivity (renders nothing).
package org.anddev.andengine.ui.activity;

import android.app.Activity;

/**
 * The base of the engine activities.
 */
public abstract class BaseActivity extends Activity {
}
