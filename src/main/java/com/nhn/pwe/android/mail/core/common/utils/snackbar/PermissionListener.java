package com.nhn.pwe.android.mail.core.common.utils.snackbar;

/**
 * Told whether the permissions that a piece of work needs were granted.
 */
public interface PermissionListener {

    void onAllow();

    void onDeny();
}
