package com.navercorp.android.mail.ui

import androidx.compose.runtime.MutableState
import com.navercorp.android.mail.data.model.ApprovalStatus
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.nid.login.NidLoginManager
import kotlinx.coroutines.CoroutineScope

/**
 * MainActivity's effect on the login state: with no login, the start hands on to the login
 * screen, whose result comes back to MainActivity.onActivityResult under REQUEST_CODE_LOGIN_SCREEN
 * (not the login modal's REQUEST_CODE_LOGIN); with a login, the account's mail list loads.
 * Nothing is started while the activity is finishing.
 */
internal class LoginStateCoroutine(
    private val context: MainActivity,
    private val state: LoginState?,
    private val containerKind: PaneType,
    private val currentSelectMailSn: Int,
    private val navigationActions: NavigationActions,
    private val webViewLinkUrl: String?,
    private val prilaTorStatus: ApprovalStatus?,
    private val isFinishState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // No login (a new user, a failed SSO) shows as no LoggedIn state while the SDK holds no
        // login; a logout shows as LoggedOut from its start, while the SDK still holds the login
        // until the sign-in server has answered.
        if ((state is LoginState.LoggedOut || state !is LoginState.LoggedIn && !NidLoginManager.isLoggedIn()) && !isFinishState.value) {
            NidLoginManager.startLoginActivityForResult(context, MainActivity.REQUEST_CODE_LOGIN_SCREEN)
        } else if (state is LoginState.LoggedIn) {
            // A login (stored at the start, or just made) shows the account's mail list.
            context.model.refreshMailList()
            // The version stored before this start (0 for a new user) picks the install or update guide.
            context.instructionViewModel.checkVersionGuide(state.lastVersionCode)
        }
    }
}
