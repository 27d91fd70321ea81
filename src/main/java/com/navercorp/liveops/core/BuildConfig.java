package com.navercorp.liveops.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.navercorp.liveops.core";
    public static final String VERSION_NAME = "1.1.28";
}
