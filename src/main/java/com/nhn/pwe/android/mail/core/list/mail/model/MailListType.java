/*
 * Maps each mail list filter to its string code; find returns the constant whose code matches.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.text.TextUtils;

public enum MailListType {
    ALL("all"),
    MARK("mark"),
    ATTACH("attach"),
    SENT_TO_ME("tome"),
    VIP("important");

    private String type;

    public String getValue() {
        return type;
    }

    MailListType(String type) {
        this.type = type;
    }

    /**
     * TextUtils.equals accepts null and is case-sensitive, so find("important") returns VIP, while
     * null or "ALL" throws IllegalArgumentException.
     */
    public static MailListType find(String filterType) {
        for (MailListType listType : MailListType.values()) {
            if (TextUtils.equals(filterType, listType.getValue())) {
                return listType;
            }
        }

        throw new IllegalArgumentException("not defined operation");
    }
}
