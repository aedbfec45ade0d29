/* Stand-in for the Amazon Mobile Ads targeting options: it keeps the geolocation switch. */
package com.amazon.device.ads;

public class AdTargetingOptions {

	private boolean mGeoLocation;

	public AdTargetingOptions enableGeoLocation(boolean enable) {
		this.mGeoLocation = enable;
		return this;
	}
}
