package com.navercorp.nid.account;

/**
 * Id forms of an account: a full id may carry the "@naver.com" mail suffix, and a group id is
 * "member@group", whose effective id is the member part.
 */
public final class NaverAccount {

    private static final String NAVER_EMAIL_SUFFIX = "@naver.com";

    private NaverAccount() {
    }

    public static String getRidOfNaverEmail(String id) {
        if (id == null) {
            return null;
        }
        if (id.toLowerCase().endsWith(NAVER_EMAIL_SUFFIX)) {
            return id.substring(0, id.length() - NAVER_EMAIL_SUFFIX.length());
        }
        return id;
    }

    public static boolean isGroupId(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        int at = id.indexOf('@');
        return at > 0 && at < id.length() - 1 && !id.toLowerCase().endsWith(NAVER_EMAIL_SUFFIX);
    }

    public static String getEffectiveIdFromFullId(String fullId) {
        String id = getRidOfNaverEmail(fullId);
        if (id == null) {
            return null;
        }
        return isGroupId(id) ? id.substring(0, id.indexOf('@')) : id;
    }
}
