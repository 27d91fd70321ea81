/*
 * Maps each mail list sort option to its integer code; find does the reverse lookup and throws
 * IllegalArgumentException for any code with no constant.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

public enum MailListSortField {
    DATE(1),
    SENDER(3),
    RECEIVER(4),
    TITLE(5),
    SIZE(6),
    IMPORTANT(7),
    INCLUDE_ATTACH(9),
    TEMPBOX_DATE(11);

    private int sortField;

    public int getValue() {
        return sortField;
    }

    MailListSortField(int sortField) {
        this.sortField = sortField;
    }

    /**
     * Scans the constants in order; find(9) returns INCLUDE_ATTACH, while codes in the gaps such
     * as 2, 8 or 10 throw.
     */
    public static MailListSortField find(int sort) {
        for (MailListSortField sortField : MailListSortField.values()) {
            if (sort == sortField.getValue()) {
                return sortField;
            }
        }

        throw new IllegalArgumentException("not defined operation");
    }
}
