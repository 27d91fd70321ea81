package com.nhn.pwe.android.mail.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nhn.android.mail";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "naver";
  public static final int VERSION_CODE = 2012000;
  public static final String VERSION_NAME = "2.1.20";
}
