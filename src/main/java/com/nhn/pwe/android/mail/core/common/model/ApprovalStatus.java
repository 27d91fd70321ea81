package com.nhn.pwe.android.mail.core.common.model;

/**
 * An approval mail's decision: accepted, rejected, not yet decided (BEFORE); STATUE asks the server
 * for the current decision instead of sending one.
 */
public enum ApprovalStatus {
    ACCEPT,
    REJECT,
    BEFORE,
    STATUE;

    public boolean isAccepted() {
        return this == ACCEPT;
    }

    public boolean isRejected() {
        return this == REJECT;
    }
}
