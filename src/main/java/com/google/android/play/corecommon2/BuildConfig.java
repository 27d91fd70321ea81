package com.google.android.play.corecommon2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.naver.common.sdk.mobile.uns";
  public static final String BUILD_TYPE = "release";
}
