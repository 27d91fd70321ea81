/*
 * Maps the write modes to their string values and looks a mode up from one.
 */
package com.nhn.pwe.android.mail.core.write.service;

import org.apache.commons.lang3.StringUtils;

public enum WriteType {
    TYPE_NEW("new"), TYPE_REPLY("reply"), TYPE_REPLY_ALL("replyAll"), TYPE_FORWARD("forward"), TYPE_DRAFT("draft");

    private final String stringValue;

    WriteType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * The match is exact and case-sensitive: "replyAll" gives TYPE_REPLY_ALL, while "replyall" or
     * null gives null.
     */
    public static WriteType find(String serverValue) {
        for (WriteType writeType : WriteType.values()) {
            if (StringUtils.equals(serverValue, writeType.getStringValue())) {
                return writeType;
            }
        }
        return null;
    }
}
