/*
 * Gson reads each lower-case server string into its constant through SerializedName, and the same
 * string is kept in value for code that needs the text back. The is-methods cover every status
 * except WAIT.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reader's answer to a calendar invitation, as the server names it; the same values as the
 * app's app.calendar.CalendarStatus.
 */
public enum CalendarStatus {
    @SerializedName("expire")
    EXPIRE("expire"),
    @SerializedName("accept")
    ACCEPT("accept"),
    @SerializedName("tentative")
    TENTATIVE("tentative"),
    @SerializedName("reject")
    REJECT("reject"),
    @SerializedName("invalid")
    INVALID("invalid"),
    @SerializedName("wait")
    WAIT("wait");

    /**
     * Holds the same text as the constant's SerializedName, so TENTATIVE gives "tentative". Keep
     * the two equal when adding a constant.
     */
    private final String value;

    CalendarStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isExpire() {
        return this == EXPIRE;
    }

    public boolean isInvalid() {
        return this == INVALID;
    }

    public boolean isAccept() {
        return this == ACCEPT;
    }

    public boolean isTentative() {
        return this == TENTATIVE;
    }

    public boolean isReject() {
        return this == REJECT;
    }
}
