package com.navercorp.nid.login;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.navercorp.nid.login";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "8.6.0";
    public static final boolean ENABLE_TEST_LOGGING = false;
}
