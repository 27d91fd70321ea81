package com.navercorp.nid.login.api.model;

/**
 * How the last login failed, as it is kept in the preferences.
 */
public enum LoginFailType {
    NONE,
    AUTHFAIL,
    CANCEL,
    INTERNAL
}
