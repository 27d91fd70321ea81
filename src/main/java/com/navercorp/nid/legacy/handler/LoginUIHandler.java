package com.navercorp.nid.legacy.handler;

import android.app.Activity;

/**
 * The host app's own handling of the login screens (set through
 * NidLoginManager.setGlobalLoginUIHandler): when enabled, a login screen hands itself to it
 * instead of going on by itself.
 */
public abstract class LoginUIHandler {

    public boolean isEnabled() {
        return true;
    }

    public abstract void handle(Activity activity);
}
