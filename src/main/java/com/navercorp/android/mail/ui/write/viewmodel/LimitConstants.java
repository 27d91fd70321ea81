package com.navercorp.android.mail.ui.write.viewmodel;

/**
 * Holds a limit constant.
 */
public final class LimitConstants {
    /**
     * Fixed at 90 and private, so no other class can read it.
     */
    private static final int DEFAULT_LIMIT = 90;
}
