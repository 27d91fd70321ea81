/*
 * On a click, starts passkey authentication with the fragment's context; the clicked view is not
 * used.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View

class PasskeyRegisterClickHandler(private val fragment: NidLoginModalView) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.passkeyViewModel.authByPasskey(fragment.requireContext())
    }
}
