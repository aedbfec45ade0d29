/*
 * Keeps the one DataBase and the one ad banner for the whole process, so every screen gets the
 * same instances. onCreate fills shared UIConstants values first. Screens then call getAdView with
 * their lifecycle state, and destroyApplication releases the banner and closes the database.
 */
package de.zalvania.xtreme.android.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.Locale;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.ApplicationHelper;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.UIConstants;
import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;

/**
 * The application: holds the one DataBase and, in free builds, the one ad banner that the
 * screens take turns to show.
 */
public class XTreme10Application extends Application {

	private DataBase dataBase;
	/** The Google AdView, or the Amazon AdLayout in Amazon builds. */
	private View adView;

	@Override
	public void onCreate() {
		super.onCreate();
		// These static values are set before any screen reads them; the top font size is copied
		// from the menu size, so both always start equal.
		UIConstants.CLIENTID = ApplicationHelper.generateClientId();
		UIConstants.FONTSIZEMENU = ApplicationHelper.getDefaultTextSize(Locale.getDefault());
		UIConstants.FONTSIZETOP = UIConstants.FONTSIZEMENU;
		ApplicationHelper.initFirebaseAnalytics(this);
	}

	/**
	 * The database is created on the first call and kept until destroyApplication closes it.
	 */
	public DataBase getDataBase() {
		if (dataBase == null) {
			dataBase = new DataBase(this);
		}
		return dataBase;
	}

	/**
	 * Creates the banner on the first call and resumes or pauses it as the calling screen does.
	 */
	public View getAdView(Application app, Activity activity, ApplicationHelper.ActivityState state) {
		// The banner is built only once. Later calls return the same view whichever activity asks,
		// so it moves between screens.
		if (adView == null) {
			if (UIConstants.BUILD4MARKET.equals(BuildProperties.BULD4MARKET.AMAZONMARKET)) {
				adView = ApplicationHelper.initAdViewDemoPackage(app);
			} else {
				adView = ApplicationHelper.initAdViewFreePackage(app);
			}
		}
		// Only the Google AdView gets resume and pause; an Amazon AdLayout gets its ads through
		// loadNewAmazonAd instead.
		if (adView instanceof AdView) {
			if (state == ApplicationHelper.ActivityState.ONRESUME) {
				((AdView) adView).resume();
			} else if (state == ApplicationHelper.ActivityState.ONPAUSE) {
				((AdView) adView).pause();
			}
		}
		ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "getAdView " + state + " " + activity.getLocalClassName());
		return adView;
	}

	/**
	 * Does nothing unless the banner is an Amazon AdLayout.
	 */
	public void loadNewAmazonAd(Activity activity) {
		if (adView instanceof AdLayout) {
			ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "loadNewAmazonAd " + activity.getLocalClassName());
			((AdLayout) adView).loadAd(ApplicationHelper.getAmazonTargetingOptions());
		}
	}

	public void destroyApplication() {
		if (adView instanceof AdView) {
			((AdView) adView).destroy();
		} else if (adView instanceof AdLayout) {
			((AdLayout) adView).destroy();
		}
		// Cleared so that the next getAdView builds a fresh banner.
		adView = null;
		if (dataBase != null) {
			dataBase.close();
		}
	}
}
