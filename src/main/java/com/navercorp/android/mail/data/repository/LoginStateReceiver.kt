/*
 * Turns NID login broadcasts into repository calls. A login-finished broadcast with a logged-in
 * account and account info calls requestLogin with the current SSO flag, then clears that flag. A
 * logout-started broadcast calls onLogout. Null intents and any other actions are ignored.
 */
package com.navercorp.android.mail.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.nid.login.NidLoginManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

class LoginStateReceiver(
    private val repository: EnvironmentRepository,
    private val channel: ProducerScope<LoginState>,
    private val ssoLoginDone: Ref.BooleanRef,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                "com.nhn.android.nid.login.finished" -> {
                    if (NidLoginManager.isLoggedIn() && NidLoginManager.loginAccountInfo != null) {
                        repository.requestLogin(channel, ssoLoginDone.element)
                        // Cleared after it is passed on, so a later finished broadcast sends false
                        // unless the flag is set again.
                        ssoLoginDone.element = false
                    }
                }
                "com.nhn.android.nid.logout.started" -> {
                    // Starting logout ends the app's session and leaves the SSO flag unchanged.
                    repository.onLogout(channel)
                }
            }
        }
    }
}
