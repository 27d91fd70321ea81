/*
 * Holds a notification id, an optional view and an optional extras bundle, all set only by the
 * constructor and read back through getters; isSameId compares the id alone.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.os.Bundle;
import android.view.View;

public class NotificationInfo {
    /**
     * Shared placeholder with id -1 and null view and extras, so isSameId(-1) on it returns true.
     */
    public static NotificationInfo EMPTY = new NotificationInfo(-1, null, null);
    private int notificationId = 0;
    private View notificaitonView = null;
    private Bundle extras = null;

    public NotificationInfo(int notificationId, View notificaitonView, Bundle extras) {
        this.notificationId = notificationId;
        this.notificaitonView = notificaitonView;
        this.extras = extras;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public View getNotificaitonView() {
        return notificaitonView;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isSameId(int notificationId) {
        return this.notificationId == notificationId;
    }
}
