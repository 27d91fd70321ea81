/*
 * Lists the security periods, each holding the string that Gson reads and writes through
 * SerializedName; find maps such a string back to its constant, and NO is the fallback.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public enum SecurityPeriod {

    @SerializedName("NO") NO("NO"),
    @SerializedName("DAY") DAY("DAY"),
    @SerializedName("WEEK") NWEEKO("WEEK"),
    @SerializedName("MONTH") MONTH("MONTH"),
    @SerializedName("3MONTH") THREE_MONTH("3MONTH");

    private String value;

    SecurityPeriod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match uses StringUtils.equals, so it is case-sensitive and null-tolerant: null, "day" or
     * "YEAR" all return NO instead of throwing.
     */
    public static SecurityPeriod find(String value) {
        for (SecurityPeriod period : values()) {
            if (StringUtils.equals(value, period.getValue())) {
                return period;
            }
        }
        return getNoPeriod();
    }

    public static SecurityPeriod getNoPeriod() {
        return NO;
    }

}
