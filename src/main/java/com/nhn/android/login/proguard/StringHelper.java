package com.nhn.android.login.proguard;

import com.navercorp.nid.account.NaverAccount;

/**
 * Login id helpers of the old login SDK, as the login SDK the app builds reads ids (NaverAccount).
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** A group id has the form id@group (not an @naver.com address). */
    public static boolean isGroupId(String id) {
        return NaverAccount.isGroupId(id);
    }

    /** The id without the "@naver.com" suffix. */
    public static String toRealId(String id) {
        return NaverAccount.getRidOfNaverEmail(id);
    }
}
