package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.R;

/**
 * Texts of the old login SDK's dialogs, read from the app's resources.
 */
public enum LoginStrings {
    CONFIRM(R.string.confirm),
    OTN_NEED_SESSION(R.string.otn_need_session);

    private final int resId;

    LoginStrings(int resId) {
        this.resId = resId;
    }

    public String getString(Context context) {
        return context.getString(resId);
    }
}
