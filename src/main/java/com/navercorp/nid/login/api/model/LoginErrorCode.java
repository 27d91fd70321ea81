package com.navercorp.nid.login.api.model;

import android.content.Context;

/**
 * Errors that the SDK itself detects (not the server's login results), each with the message the
 * user sees: a string resource of the SDK (strings_login.xml), looked up by name.
 */
public enum LoginErrorCode {
    COMMON_ERROR_NONE(null),
    COMMON_SIGNIN_EXCEPTIONAL_ERROR("nid_login_error_exceptional"),
    COMMON_SIGNIN_USER_CANCEL_ERROR("nid_login_error_user_cancel"),
    COMMON_SIGNIN_XML_PARSING_ERROR("nid_login_error_parsing"),
    COMMON_SIGNIN_CONNECTION_TIMEOUT("nid_login_error_connection_timeout"),
    COMMON_SIGNIN_CONNECTION_FAIL("nid_login_error_connection_fail"),
    COMMON_NO_PEER_CERTIFICATE_ERROR("nid_login_error_no_peer_certificate"),
    OTNVIEW_WRONG_AUTH("nid_login_error_otn_wrong_auth");

    private final String messageName;

    LoginErrorCode(String messageName) {
        this.messageName = messageName;
    }

    /** The message for the user, or "" when there is none. */
    public String getValue(Context context) {
        if (messageName == null || context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(messageName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
