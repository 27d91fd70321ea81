package com.nhn.pwe.android.mail.core.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Decides whether typed text is worth a server search. A mail keyword needs at least one letter
 * or digit that is not a lone Hangul consonant (the full-text search finds nothing for those); a
 * name for the address search may be typed in initial consonants, so any letter or digit will do.
 */
public class SearchKeywordChecker {

    private SearchKeywordChecker() {
    }

    public static boolean isKeywardSearchable(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return false;
        }
        for (char ch : keyword.toCharArray()) {
            if (Character.isLetterOrDigit(ch) && !HangulUnicodeUtils.isHangulChoseong(ch)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNameSearchable(String name) {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        for (char ch : name.toCharArray()) {
            if (Character.isLetterOrDigit(ch)) {
                return true;
            }
        }
        return false;
    }
}
