/*
 * Tracks which local mail changes are still waiting to be synced, as bits in an int where SYNCED,
 * zero, means nothing is pending. Queries test a mask through resolve. The two setters return a
 * new int that the caller must store, since Java passes the status by value.
 */
package com.nhn.pwe.android.mail.core.common.model;

public class PendingStatusUtil {
    public static int SYNCED = 0x0;
    public static int PENDING_READ_STATUS = 0x1;
    public static int PENDING_FALGGED_STATUS = 0x2;
    public static int PENDING_DELETED_STATUS = 0x4;
    public static int PENDING_MOVE_STATUS = 0x8;
    public static int PENDING_SPAM_STATUS = 0x10;
    public static int PENDING_SPAM_CANCEL_STATUS = 0x20;

    private static boolean resolve(int status, int mask) {
        return (status & mask) == mask;
    }

    public static boolean isRead(int status) {
        return resolve(status, PENDING_READ_STATUS);
    }

    public static boolean isFlagged(int status) {
        return resolve(status, PENDING_FALGGED_STATUS);
    }

    public static boolean isDeleted(int status) {
        return resolve(status, PENDING_DELETED_STATUS);
    }

    public static boolean isMoved(int status) {
        return resolve(status, PENDING_MOVE_STATUS);
    }

    public static boolean isSpamed(int status) {
        return resolve(status, PENDING_SPAM_STATUS);
    }
    public static boolean isSpamCanceled(int status) {
        return resolve(status, PENDING_SPAM_CANCEL_STATUS);
    }

    public static int setSpamed(int status, boolean isValue) {
        return setValue(status, isValue, PENDING_SPAM_STATUS);
    }
    public static int setSpamCanceled(int status, boolean isValue) {
        return setValue(status, isValue, PENDING_SPAM_CANCEL_STATUS);
    }

    /**
     * Setting ORs the bits in. Clearing flips them with XOR only when all of them are set, so an
     * unset bit stays clear: status 0x10 cleared of PENDING_SPAM_STATUS gives 0, while status 0
     * stays 0 instead of becoming 0x10.
     */
    private static int setValue(int status, boolean isValue, int statusBits) {
        if (isValue) {
            status |= statusBits;
        } else {
            if (resolve(status, statusBits)) {
                status ^= statusBits;
            }
        }
        return status;
    }

}
