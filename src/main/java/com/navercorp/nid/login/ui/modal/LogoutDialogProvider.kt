/*
 * Builds a logout popup on the fragment's context, wired to a LogoutCallbackListener for the same
 * fragment.
 */
package com.navercorp.nid.login.ui.modal

import popups.LogoutPopup
import kotlin.jvm.functions.Function0

internal class LogoutDialogProvider(private val fragment: NidSimpleLoginModalView) : Function0<LogoutPopup> {
    override fun invoke(): LogoutPopup {
        // requireContext throws IllegalStateException if the fragment is not attached.
        return LogoutPopup(
            fragment.requireContext(),
            LogoutCallbackListener(fragment)
        )
    }
}
