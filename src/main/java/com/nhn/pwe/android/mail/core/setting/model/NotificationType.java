/*
 * Two notification modes, each tied to the API name it is sent and received as; find maps a server
 * string back to a constant, and reverseType toggles between the two.
 */
package com.nhn.pwe.android.mail.core.setting.model;

import com.google.gson.annotations.SerializedName;

public enum NotificationType {
    @SerializedName("mailbox")
    TYPE_FOLDER("mailbox"),
    @SerializedName("address")
    TYPE_VIP("address");

    private String value;

    NotificationType(String value) {
        this.value = value;
    }

    public String getApiName() {
        return value;
    }

    public boolean isNotificaionVIP() {
        return this == TYPE_VIP;
    }

    public NotificationType reverseType() {
        return this == TYPE_FOLDER ? TYPE_VIP : TYPE_FOLDER;
    }

    /**
     * Linear, case-sensitive match on the API name; returns null for null or unknown input instead
     * of throwing.
     */
    public static NotificationType find(String value) {
        for (NotificationType element : NotificationType.values()) {
            if (element.value.equals(value)) {
                return element;
            }
        }
        return null;
    }
}
