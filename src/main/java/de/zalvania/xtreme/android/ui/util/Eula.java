/*
 * Shows a licence dialog and stores acceptance in private shared preferences under a key that
 * includes the version code. An update with a new version code therefore asks again, while the
 * flags from earlier versions stay stored.
 */
package de.zalvania.xtreme.android.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import de.zalvania.xtreme.android.ui.R;

/**
 * The licence dialog. It shows on the first start of each version until the user accepts it;
 * refusing it finishes the activity that showed it.
 */
public class Eula {

	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted.";

	private final Activity mActivity;

	public Eula(Activity activity) {
		this.mActivity = activity;
	}

	public void show() {
		PackageInfo packageInfo = ApplicationHelper.getPackageInfo(mActivity);
		// Without package info the version is unknown, and version 0 stands in for it.
		final String eulaKey = PREFERENCE_EULA_ACCEPTED + (packageInfo == null ? 0 : packageInfo.versionCode);
		final SharedPreferences preferences = mActivity.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);

		if (!preferences.getBoolean(eulaKey, false)) {
			// setCancelable(false) blocks dismissing with back or an outside touch, so the user
			// must press one of the two buttons.
			new AlertDialog.Builder(mActivity)
			.setTitle(R.string.eulaTitle)
			.setMessage(R.string.eulaText)
			.setCancelable(false)
			.setPositiveButton(R.string.eulaAccept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// apply writes in the background; the flag is only read again on the next call
					// to show.
					preferences.edit().putBoolean(eulaKey, true).apply();
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.eulaRefuse, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ZalvaniaLog.v("XTREMEAPP", "Eula refused");
					// Finishing the activity is the only effect of refusing; nothing is stored, so
					// the dialog appears again next time.
					mActivity.finish();
				}
			})
			.create()
			.show();
		}
	}
}
