/*
 * Lists the four folder kinds, each stored as a one-letter code that Gson maps through
 * @SerializedName and the database stores through getValue.
 */
package com.nhn.pwe.android.mail.core.folder.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public enum FolderType {
    @SerializedName("S")
    SYSTEM("S"), @SerializedName("U")
    USER("U"), @SerializedName("V")
    VIRTUAL("V"), @SerializedName("G")
    GROUP("G");

    private String value;

    private FolderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose code matches exactly and case-sensitively; returns null for null
     * or an unknown code.
     */
    public static FolderType find(String value) {
        for (FolderType each : FolderType.values()) {
            if (StringUtils.equals(value, each.getValue())) {
                return each;
            }
        }
        return null;
    }

}
