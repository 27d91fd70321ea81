package com.navercorp.nid.login.domain.vo

import com.navercorp.nid.login.api.model.LoginResult.LoginResultType

/**
 * The outcome of a login as the domain layer keeps it: the server's result code and the server's
 * and the device's time of it.
 */
data class NidLoginInfo(
    val resultCode: LoginResultType,
    val serverTimestamp: String?,
    val deviceTimestamp: String?,
    val issueDateType: String? = null,
    val text: String? = null,
    val title: String? = null,
    val inAppView: String? = null,
    val redirectUrl: String? = null,
) {
    /** The server accepted the login (SUCCESS, LOGIN_WARNING, REFRESHCOOKIE_SUCCESS). */
    val isLoginSuccess: Boolean
        get() = resultCode.isSuccess

    /** The server answered with a failure (not one of the device-side internal errors). */
    val isLoginFail: Boolean
        get() = !resultCode.isSuccess && !resultCode.isInternalError

    /** The call ended on the device's side (cancel, connection, parsing) before a server answer. */
    val isInternalErrorOccurred: Boolean
        get() = resultCode.isInternalError
}
