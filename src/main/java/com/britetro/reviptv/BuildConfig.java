package com.britetro.reviptv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static String APPLICATION_ID = "com.britetro.reviptv";
  public static String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 25;
  public static String VERSION_NAME = "7.0";
}
