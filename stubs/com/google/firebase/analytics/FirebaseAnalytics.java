/* Stand-in for Firebase Analytics: one instance per process that keeps its settings and sends nothing. */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

	private static FirebaseAnalytics sInstance;

	private boolean mCollectionEnabled;
	private String mUserId;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		this.mCollectionEnabled = enabled;
	}

	public void setUserId(String userId) {
		// Only stored; unlike Firebase, nothing is attached to events or sent.
		this.mUserId = userId;
	}

}
