package com.navercorp.nid.login.api.callback;

import android.content.Context;

/**
 * The login-server callback that screens start from: it keeps the screen's context and leaves
 * every step to the base class (logging only) unless the screen overrides it.
 */
public class NaverLoginConnectionDefaultCallBack extends NaverLoginConnectionCallBack {

    protected final Context context;

    public NaverLoginConnectionDefaultCallBack(Context context) {
        this.context = context;
    }
}
