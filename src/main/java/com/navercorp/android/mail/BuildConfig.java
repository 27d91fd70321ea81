package com.navercorp.android.mail;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nhn.android.mail";
  public static final String BUILD_TYPE = "release";
  public static final String SERVER_FLAVOR = "RealServer";
  public static final int VERSION_CODE = 3010602;
  public static final String VERSION_NAME = "3.1.6";
  public static final String PRODUCT_FLAVOR = "naver_mailandroid";

  public static final String API_KEY = "YOUR_API_KEY";
}
