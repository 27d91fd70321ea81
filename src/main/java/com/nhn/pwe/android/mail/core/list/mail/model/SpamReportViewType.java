package com.nhn.pwe.android.mail.core.list.mail.model;

/**
 * The screen a spam report or its cancel comes from; the server gets it as "from".
 */
public enum SpamReportViewType {
    TYPE_LIST("list"),
    TYPE_READ("read");

    private final String value;

    SpamReportViewType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
