/*
 * Reports fixed build facts: every method returns a constant or a result worked out from
 * constants, so all calls give the same answer.
 */
package de.zalvania.xtreme.android.ui.util;

public class BuildProperties {

	public static enum PRODUCTVERSION {
		FREE, PAYED, UNDERGROUND;
	}

	public static enum BULD4MARKET {
		GOOGLEMARKET, AMAZONMARKET;
	}

	public static BULD4MARKET getBuildMarket() {
		// The literal does not end with "Amazon", so this always returns GOOGLEMARKET.
		if("payedConfigGoogle".endsWith("Amazon"))
			return BULD4MARKET.AMAZONMARKET;
		else
			return BULD4MARKET.GOOGLEMARKET;
	}

	public static PRODUCTVERSION getProductVersion() {
		// getProductPackage returns the first case's string, so this yields PAYED.
		switch(getProductPackage()) {
		case "de.zalvania.xtreme.android.ui" :
			return PRODUCTVERSION.PAYED;
		case "de.zalvania.xtreme.android.ui.underground" :
			return PRODUCTVERSION.UNDERGROUND;
		default :
			return PRODUCTVERSION.FREE;
		}
	}

	public static String getProductPackage() {
		return "de.zalvania.xtreme.android.ui";
	}

	public static String getBuildVersion() {
		return "1.7.7";
	}

	public static int getBuildVersionCode() {
		return 69;
	}

}
