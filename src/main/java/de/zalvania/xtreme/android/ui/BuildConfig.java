package de.zalvania.xtreme.android.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "de.zalvania.xtreme.android.ui";
  public final static String BUILD_TYPE = "releaseGoogle";
  public final static String FLAVOR = "payedConfigGoogle";
  public final static int VERSION_CODE = 69;
  public final static String VERSION_NAME = "1.7.7";
}
