/*
 * Starts passkey authentication through the passkey view model on any click, ignoring which view
 * was clicked.
 */
package com.navercorp.nid.login.normal

import android.view.View

//패스키 버튼 클릭 핸들러
internal class PasskeyButtonClickHandler(
    private val activity: NidLoginActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.passkeyViewModel.authByPasskey(activity)
    }
}
