/*
 * A fixed set of mail list filters, each carrying an integer id that is used when a filter is
 * passed around as an int.
 */
package com.nhn.pwe.android.mail.core.activity;

public enum ListFilter {
    // @formatter:off
    FILTER_NONE(0),
    FILTER_UNREAD(1),
    FILTER_MARK(2),
    FILTER_ATTACHMENT(3),
    FILTER_VIP(4),
    ;
    // @formatter:on

    private final int id;

    ListFilter(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear search by id; an unknown id throws IllegalArgumentException instead of returning
     * null.
     */
    public static ListFilter ofId(int filterId) {
        for (ListFilter filter : ListFilter.values()) {
            if (filter.id == filterId) {
                return filter;
            }
        }

        throw new IllegalArgumentException("filterId : " + filterId + " is unsupported.");
    }
}
