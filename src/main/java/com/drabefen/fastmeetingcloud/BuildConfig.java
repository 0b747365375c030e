package com.drabefen.fastmeetingcloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabefen.android.kzzc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "neutral";
  public static final int VERSION_CODE = 32103039;
  public static final String VERSION_NAME = "3.21.3.39";
  public static final boolean NEUTRAL = true;
  public static final boolean SHOWRIGHT = false;
}
