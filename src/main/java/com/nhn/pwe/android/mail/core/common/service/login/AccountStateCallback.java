/*
 * Listener through which login code reports account-state outcomes. EMPTY is a no-op instance for
 * callers, such as the background logout, that need no notification.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

public interface AccountStateCallback {

    /**
     * account state change success.
     */
    void onAccountStateChageSuccessed();

    /**
     * account state change failed.
     */
    void onAccountStateChageFailed();

    /**
     * isHasAppAuth is false.
     */
    void onAccountNotPermitted();

    /**
     * Called after a logout finishes or when the session turns out not to be logged in.
     */
    void onAccountRemoved();

    static AccountStateCallback EMPTY = new AccountStateCallback() {

        @Override
        public void onAccountStateChageSuccessed() {

        }

        @Override
        public void onAccountStateChageFailed() {

        }

        @Override
        public void onAccountNotPermitted() {

        }

        @Override
        public void onAccountRemoved() {

        }
    };

}
