package com.navercorp.nid.login.callback

/**
 * Hears a logout: when it starts and whether it succeeded.
 */
interface LogoutEventCallback {
    fun onLogoutStart()

    fun onLogoutResult(isSuccess: Boolean)
}
