/*
 * Lists the security levels a mail can carry. Each level holds the same string as its JSON name,
 * so Gson and find map the same text. find turns a stored string back into a level and falls back
 * to NORMAL.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public enum SecurityLevel {
    @SerializedName("NORMAL") NORMAL("NORMAL"),
    @SerializedName("SECRET") SECRET("SECRET"),
    @SerializedName("IN_HOUSE") IN_HOUSE("IN_HOUSE"); // 사내문서 발송 레벨입니다.

    private String value;

    SecurityLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static SecurityLevel getNormalLevel() {
        return SecurityLevel.NORMAL;
    }

    public static SecurityLevel getSecretLevel() {
        return SecurityLevel.SECRET;
    }

    public static SecurityLevel getInHouseLevel() {
        return SecurityLevel.IN_HOUSE;
    }

    /**
     * Matches the value exactly, with case. A null value, an unknown value and differently cased
     * text such as "secret" all give NORMAL.
     */
    public static SecurityLevel find(final String value) {
        for (SecurityLevel level : SecurityLevel.values()) {
            if (StringUtils.equals(value, level.getValue())) {
                return level;
            }
        }
        return getNormalLevel();
    }

    /**
     * 대외비 회신인지 확인 합니다.
     */
    public boolean isSecret() {
        return this == SECRET;
    }

    /**
     * 사내문서 발송인지 확인 합니다.
     */
    public boolean isInHouse() {
        return this == IN_HOUSE;
    }
}
