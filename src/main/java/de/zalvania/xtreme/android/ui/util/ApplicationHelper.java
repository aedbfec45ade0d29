/*
 * Static helpers used during app setup. They pick a text size from the locale, create a random
 * client id, and build an AdMob or an Amazon banner view whose listeners only log events. They
 * also read the app's package info and start Firebase Analytics under the stored client id. The
 * methods keep no state of their own; the ad gender and the analytics user id are read from static
 * UIConstants values.
 */
package de.zalvania.xtreme.android.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.Random;

public class ApplicationHelper {
	public enum ActivityState {ONPAUSE, ONRESUME, NONE}


    /**
     * Maps the locale's language to a text size: 32 for en, de and ko, 22 for fr and es, and 18
     * for pt, ja and every other language.
     */
    public static int getDefaultTextSize(Locale locale) {
	    int textSize;
	    String languageCode = locale.getLanguage();
	    boolean fallback = true;

        switch (languageCode) {
		    case "en":
		    case "de":
		    case "ko": {
				textSize = 32;
				fallback = false;
			    break;
		    }
		    case "fr":
		    case "es": {
				textSize = 22;
				fallback = false;
			    break;
		    }
		    case "pt":
		    case "ja": {
			    textSize = 18;
			    fallback = false;
			    break;
		    }
		    default: {
			    textSize = 18;
			    break;
		    }
	    }
		// Logged on every call, for supported and unsupported languages alike; fallback is true
		// only when the default branch ran.
		ZalvaniaLog.v("XTREMEAPP", "LA " + languageCode + " unsupported. " + fallback + " Fallback to default: " + 18);
	    return textSize;
    }

    /**
     * Appends the hex forms of random ints (1 to 8 characters each) while the text is 16
     * characters or shorter, then keeps the first 16. Two 8-character chunks give exactly 16, so a
     * third is still appended before the cut. The result is 16 lowercase hex digits.
     */
    public static String generateClientId() {
		Random generator = new Random();
		StringBuilder randomStringBuilder = new StringBuilder();
		while (randomStringBuilder.length() <= 16) {
			randomStringBuilder.append(Integer.toHexString(generator.nextInt()));
		}
		ZalvaniaLog.v("XTREMEAPP", "generateClientId " + randomStringBuilder.toString().substring(0, 16));
		return randomStringBuilder.toString().substring(0, 16);
	}

	public static AdView initAdViewFreePackage(final Application app) {
		ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "initAdView initAdViewFreePackage");
		// Create an ad.
		AdView adView = new AdView(app);
		adView.setAdUnitId(UIConstants.ADMOBBANNERID);
		adView.setAdSize(AdSize.SMART_BANNER);

		// The gender codes follow the Google Mobile Ads constants: 0 unknown, 1 male, 2 female.
		// Any non-null GENDER other than "M" maps to 2.
		AdRequest admobRequest = new AdRequest.Builder().setGender(0).build();

		if (UIConstants.GENDER != null) {
			if (UIConstants.GENDER.equals("M")) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB Gender " + UIConstants.GENDER);
				admobRequest =  new AdRequest.Builder().setGender(1).build();
			} else {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB Gender " + UIConstants.GENDER);
				admobRequest =  new AdRequest.Builder().setGender(2).build();
			}
		}

		// Each callback only logs; a failed load logs its error code.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB BANNER onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				ZalvaniaLog.w("XTREMEAPP_ADVERTISING", "ADMOB BANNER onAdFailedToLoad " + i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB BANNER onAdLeftApplication");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB BANNER onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "ADMOB BANNER onAdLoaded");
			}
		});

		// Loading starts here, before the caller places the view in a layout.
		adView.loadAd(admobRequest);
		return adView;
	}

	public static AdLayout initAdViewDemoPackage(final Application app) {
		ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "initAdView initAdViewDemoPackage");
		// No ad is requested here. The view is returned with a logging listener and layout params
		// that fill the width and centre it at the top.
		AdLayout adView = new AdLayout(app, com.amazon.device.ads.AdSize.SIZE_320x50);

		adView.setListener(new com.amazon.device.ads.AdListener() {
			@Override
			public void onAdLoaded(Ad ad, AdProperties adProperties) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "AMAZON BANNER onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError adError) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "AMAZON BANNER onAdFailedToLoad" + adError.getMessage());
			}

			@Override
			public void onAdExpanded(Ad ad) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "AMAZON BANNER onAdExpanded");
			}

			@Override
			public void onAdCollapsed(Ad ad) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "AMAZON BANNER onAdCollapsed");
			}

			@Override
			public void onAdDismissed(Ad ad) {
				ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "AMAZON BANNER onAdDismissed");
			}});

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		adView.setLayoutParams(layoutParams);

		return adView;
	}

	public static AdTargetingOptions getAmazonTargetingOptions() {
		// Geolocation targeting is switched off.
		return new AdTargetingOptions().enableGeoLocation(false);
	}

	/**
	 * Returns null when the package cannot be found; the failure is logged, not thrown.
	 * GET_ACTIVITIES also fills in the activity list.
	 */
	static PackageInfo getPackageInfo(Activity activity) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			ZalvaniaLog.v("XTREMEAPP", "getVersionCode " + e.getMessage());
		}
		if (packageInfo != null) {
			ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "PackageInfo versionName: " + packageInfo.versionName);
			ZalvaniaLog.v("XTREMEAPP_ADVERTISING", "PackageInfo versionCode: " + packageInfo.versionCode);
		} else {
			ZalvaniaLog.e("XTREMEAPP_ADVERTISING", "PackageInfo is null");
		}
		return packageInfo;
	}

	public static FirebaseAnalytics initFirebaseAnalytics(Application app) {
		ZalvaniaLog.v("XTREMEAPP", "initFirebaseAnalytics");
		// Collection is switched on explicitly, and events are tied to UIConstants.CLIENTID as the
		// user id.
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
		firebase.setAnalyticsCollectionEnabled(true);
		firebase.setUserId(UIConstants.CLIENTID);
		return firebase;
	}

	public static LinearLayout.LayoutParams getAdvertisingLayoutParams() {
		// Creates a new params object on each call, with full width and wrap-content height.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

}
