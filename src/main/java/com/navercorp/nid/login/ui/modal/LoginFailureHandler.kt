/*
 * Moves focus after a failed login, signalled by a true value. With accessibility on, focus goes
 * to the ID field and the current error message is announced one second later on the main thread.
 * Otherwise focus goes to the password field when an ID is already typed, and to the ID field when
 * it is blank. A false value does nothing.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidSystemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginFailureHandler(private val fragment: NidLoginModalView) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (p1 as Boolean) {
            if (NidSystemInfo.isAccessibilityEnabled()) {
                fragment.getBinding().loginForm.focusId()
                // Nothing is announced when the error message is null.
                fragment.loginViewModel.getErrorMessage().value?.let { msg ->
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000L)
                        // If the binding cannot be reached after the delay, the failure is logged
                        // rather than thrown.
                        runCatching {
                            fragment.getBinding().root.announceForAccessibility(msg)
                        }.onFailure {
                            NidNelo.error("NidLoginModalView::NidLoginModalViewBinding is null", it)
                        }
                    }
                }
            } else {
                NidLog.i("NidLoginModalView", "\ub85c\uadf8\uc778 \uc2e4\ud328 \uc2dc ID \uc601\uc5ed\uc73c\ub85c \ud3ec\ucee4\uc2f1, ID\uac12\uc774 \uc788\uc73c\uba74 \ud328\uc2a4\uc6cc\ub4dc \uc601\uc5ed\uc73c\ub85c \ud3ec\ucee4\uc2f1")
                if (fragment.getBinding().loginForm.getInputId().isBlank()) {
                    fragment.getBinding().loginForm.focusId()
                } else {
                    fragment.getBinding().loginForm.focusPassword()
                }
            }
        }
    }
}
