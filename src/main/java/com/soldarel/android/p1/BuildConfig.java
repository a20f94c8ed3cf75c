package com.soldarel.android.p1;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean CUSTOM_DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.soldarel.android.p1";
  public static final String BUILD_TYPE = "release";
}
