/*
 * Holds default connect and read timeout values, each set to 5,000.
 */
package com.naver.nelo.sdk.android.utils;

public final class Timeouts {

    public static final int DEFAULT_CONNECT_TIMEOUT = 5_000;
    public static final int DEFAULT_READ_TIMEOUT = 5_000;
}
