/*
 * Closed set of login states: logged out, pending, an error with a code and message, or logged in
 * with the account id and startup values.
 */
package com.navercorp.android.mail.data.model

sealed interface LoginState {

    object LoggedOut : LoginState

    data class LoggedIn(
        val nonBlockingLoggedIn: Boolean,
        val idChanged: Boolean,
        val id: String,
        val appFirstScreen: Int,
        val lastVersionCode: Int
    ) : LoginState

    object LoginPending : LoginState

    data class LoginError(val errorCode: Int, val message: String) : LoginState
}
