/* Stand-in for the Google Mobile Ads request: it only keeps the gender it was built with. */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	private final int mGender;

	private AdRequest(int gender) {
		this.mGender = gender;
	}

	public static class Builder {

		private int mGender;

		public Builder setGender(int gender) {
			this.mGender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mGender);
		}
	}
}
