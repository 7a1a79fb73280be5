package com.dorreRo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorreRo";
  public static final String FLAVOR="";
  public static final String BUILD_TYPE="release";
  public static final String VERSION_NAME = "4.071";
  public static final int VERSION_CODE = 27;
  public static final boolean DEBUGGABLE = Boolean.parseBoolean("false");
}
