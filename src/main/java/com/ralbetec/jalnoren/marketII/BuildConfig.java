package com.ralbetec.jalnoren.marketII;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.marketII";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8731100;
  public static final String VERSION_NAME = "8.73.11.00";
}
