/* Stand-in for the Google Mobile Ads banner view: it loads nothing and reports a failed load. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.mAdSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.mAdListener = adListener;
	}

	/** No ad server can be reached: every load fails with ERROR_CODE_NO_FILL. */
	public void loadAd(AdRequest request) {
		if (mAdListener != null) {
			// Fires inside loadAd here; Google Mobile Ads reports load results later, on the main
			// thread.
			mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		mAdListener = null;
	}
}
