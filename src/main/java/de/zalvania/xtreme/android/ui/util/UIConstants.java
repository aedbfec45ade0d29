/*
 * Holds app-wide settings as static fields. The final ones are fixed when the class loads, with
 * PRODUCTVERSION and BUILD4MARKET each read once from BuildProperties. The non-final ones are
 * plain mutable globals that are written at startup or before a game starts.
 */
package de.zalvania.xtreme.android.ui.util;

/**
 * Values shared by the screens: build flavour, ad and link settings, font sizes and whether the
 * game screen starts a new game.
 */
public class UIConstants {

	public static final String ADMOBBANNERID = "ca-app-pub-0000000000000000/0000000000";
	/** Gender for ad requests: "M", another value, or null for none. */
	public static String GENDER = null;
	/** Set by XTreme10Application.onCreate. */
	public static String CLIENTID;
	/** Set by XTreme10Application.onCreate from the default locale. */
	public static int FONTSIZEMENU;
	public static int FONTSIZETOP;

	public static final String RATEURL = "https://example.com/rate";
	public static final String INVITEURL = "https://example.com/invite";
	public static final String BUYURL = "https://example.com/buy";

	/**
	 * Evaluated once at class initialisation, so a change in BuildProperties is only seen after
	 * the process restarts.
	 */
	public static final BuildProperties.PRODUCTVERSION PRODUCTVERSION = BuildProperties.getProductVersion();
	public static final BuildProperties.BULD4MARKET BUILD4MARKET = BuildProperties.getBuildMarket();

	/** Written by GameMenuActivity before it starts a game: true for a new game, false for a loaded one. */
	public static boolean NEUESSPIEL = true;
}
