/*
 * Lists the read states a recipient can be in, pairing each server status string with a display
 * string resource and a text color resource. ofValue maps a server string to a constant, refining
 * BEFORE_SEND by the reserved and delay-delivery flags and falling back to NOT_AVAILABLE for
 * anything unmatched.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import com.nhn.pwe.android.mail.core.R;

import org.apache.commons.lang3.StringUtils;

public enum ReadStatusCode {
    NOT_READ("NOT_READ", R.string.mailbox_unread, R.color.textItemColor_7A),
    SENDING("SENDING", R.string.maillist_sending, R.color.textItemColor_7A),
    READ("READ", R.string.read_action_read, R.color.textItemColor_7A),
    SEND_FAIL("SEND_FAIL", R.string.popup_sending_failed_title, R.color.textItemColor_7A),
    BEFORE_SEND("BEFORE_SEND", R.string.maillist_before_send_state, R.color.textItemColor_7A),
    BEFORE_SEND_RESERVED("BEFORE_SEND_RESERVED", R.string.receipt_notification_dsn950, R.color.textItemColor_7A),
    BEFORE_SEND_WAITING("BEFORE_SEND_WAITING", R.string.receipt_notification_dsn850, R.color.textItemColor_7A),
    CANCEL_RESERVATION("CANCEL_RESERVATION", R.string.maillist_cancel_reserved_mail, R.color.textItemColor_7A),
    CANCEL_DELAY("CANCEL_DELAY", R.string.maillist_cancel_stanby_mail, R.color.textItemColor_7A),
    CANCEL_SEND("CANCEL_SEND", R.string.noti_cancel_sending, R.color.textItemColor_7A),
    CANCEL_SEND_FAIL("CANCEL_SEND_FAIL", R.string.noti_failed_cancel_sending, R.color.textItemColor_7A),
    TEXT("TEXT", R.string.read_texttype_mail, R.color.textItemColor_7A),
    RECEIVE_BLOCKED("RECEIVE_BLOCKED", R.string.read_block_receive, R.color.textItemColor_7A),
    /**
     * EXCEED_QUOTA is the only state given a different text color.
     */
    EXCEED_QUOTA("EXCEED_QUOTA", R.string.read_exceed_quota, R.color.mailListConfidential),
    NOT_AVAILABLE("NOT_AVAILABLE", R.string.read_unavailable_state, R.color.textItemColor_7A);

    private final String stringValue;
    private int stringResourceId;
    private int colorResourceId;

    ReadStatusCode(String stringValue, int stringResourceId, int colorResourceId) {
        this.stringValue = stringValue;
        this.stringResourceId = stringResourceId;
        this.colorResourceId = colorResourceId;
    }

    public String getValue() {
        return stringValue;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getColorResourceId() {
        return colorResourceId;
    }

    public static ReadStatusCode ofValue(String stringValue, boolean isReserved, boolean isDelayDelivery) {
        // The first constant whose string equals the input wins; a null input matches none, since
        // every constant's string is non-null.
        for (ReadStatusCode readStatusCode : values()) {
            if (StringUtils.equals(readStatusCode.stringValue, stringValue)) {
                // For BEFORE_SEND, reserved takes priority over delayed: both flags true gives
                // BEFORE_SEND_RESERVED, only delayed gives BEFORE_SEND_WAITING, and neither gives
                // BEFORE_SEND itself; the flags are ignored for every other string.
                if (StringUtils.equals(readStatusCode.stringValue, BEFORE_SEND.stringValue)) {
                    if (isReserved) {
                        return BEFORE_SEND_RESERVED;
                    } else if (isDelayDelivery) {
                        return BEFORE_SEND_WAITING;
                    }
                }

                return readStatusCode;
            }
        }

        // Unknown strings, such as a status this enum does not list, land here rather than
        // throwing.
        return NOT_AVAILABLE;
    }
}
