package com.navercorp.nid.legacy.handler;

import android.app.Activity;

/**
 * The host app's callback after a login made on one of the SDK's screens (set through
 * NidLoginManager.setGlobalLoginUIHandler): when enabled, it is told of the success instead of the
 * screen closing itself.
 */
public abstract class LegacyCallbackHandler {

    public boolean isEnabled() {
        return true;
    }

    public abstract void onLoginSuccess(Activity activity);
}
