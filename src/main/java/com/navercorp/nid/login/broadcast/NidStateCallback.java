package com.navercorp.nid.login.broadcast;

/**
 * Hears the login module's state (through NidBroadcastReceiver): a login or logout starting with
 * the id and cookie of the moment, and its end (a login also says whether the account changed).
 */
public interface NidStateCallback {

    void onLoginStart(String id, String cookie);

    void onLoginFinish(String id);

    void onLoginFinish(boolean isIdChanged, String oldId, String newId);

    void onLogoutStart(String id, String cookie);

    void onLogoutFinish();
}
