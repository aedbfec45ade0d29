/* Stand-in for the Amazon Mobile Ads banner layout: it loads nothing and reports a failed load. */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {

	private final AdSize mAdSize;
	private AdListener mListener;

	public AdLayout(Context context, AdSize adSize) {
		super(context);
		this.mAdSize = adSize;
	}

	public void setListener(AdListener listener) {
		this.mListener = listener;
	}

	/** No ad server can be reached: every load fails. */
	public boolean loadAd(AdTargetingOptions options) {
		if (mListener != null) {
			mListener.onAdFailedToLoad(this, new AdError("No ad server available"));
		}
		return false;
	}

	public void destroy() {
		mListener = null;
	}
}
