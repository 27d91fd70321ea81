/*
 * Adapts the NID SSO login callback. A successful result with account info sets the shared SSO
 * flag; any other outcome makes the repository emit the login state on the channel.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

class SsoLoginCallbackAdapter(
    private val ssoLoginDone: Ref.BooleanRef,
    private val repository: EnvironmentRepository,
    private val channel: ProducerScope<LoginState>,
) : SSOLoginCallback {
    override fun onSSOLoginStarted() {
        // Not Implemented
    }

    override fun onSSOLoginFinished(result: Boolean, mr: LoginResult?) {
        if (result && mr?.mAccountInfo != null) {
            ssoLoginDone.element = true
        } else {
            // Reached for a false result, and also for a null result or null account info.
            repository.emitLoginState(channel)
        }
    }
}
