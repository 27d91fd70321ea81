package com.nhn.android.login.proguard;

/**
 * Whether the SDK may log in again by itself (SSO, stored token): NONE allows it; after a failed
 * or broken automatic login LoginState holds SKIP_AUTO_LOGIN until the next login try.
 */
public enum LoginMode {
    NONE,
    SKIP_AUTO_LOGIN;

    public boolean allowsAutoLogin() {
        return this == NONE;
    }
}
