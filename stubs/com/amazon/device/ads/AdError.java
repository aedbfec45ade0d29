/* Stand-in for the Amazon Mobile Ads error: a message only. */
package com.amazon.device.ads;

public class AdError {

	private final String mMessage;

	public AdError(String message) {
		this.mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
