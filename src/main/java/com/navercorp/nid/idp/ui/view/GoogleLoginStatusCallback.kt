/*
 * Reacts to the result of the Google provider's availability check, which the container starts on
 * a button click. An error status passes the message to the container's toast callback, if one is
 * set, and stops there. Otherwise, when the SDK's terms popup flag is on, a dialog asks for
 * confirmation and only its positive button starts login. With the flag off, login starts at once.
 * Login always goes through the container's launch with its current Google launcher.
 */
package com.navercorp.nid.idp.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.idp.IDPStatusCallback
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R

internal class GoogleLoginStatusCallback(
    private val container: NidSocialLoginContainer,
    private val googleButton: NidSocialLoginRoundButton,
    private val googleIDPCallback: IDProviderAction
) : IDPStatusCallback {
    override fun onResult(
        status: String,
        message: String,
        buttonText: String,
        cancelButtonText: String,
        contactUsButtonText: String,
        contactUsLink: String
    ) {
        if (status == "error") {
            container.customToastCallback?.accept(message)
            return
        } else if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            // A finishing activity cannot host the dialog, so the flow ends without a login.
            if (googleButton.context is Activity && (googleButton.context as Activity).isFinishing) {
                return
            }

            val builder = AlertDialog.Builder(googleButton.context)
                .setMessage(R.string.google_terms_guide_message)
                .setPositiveButton(R.string.google_terms_guide_ok) { dialog, _ -> launchGoogleLogin(container, googleIDPCallback, dialog, 0) }
                .setNegativeButton(R.string.google_terms_guide_cancel) { dialog, _ -> dismissDialog(dialog, 0) }
            // A failed show is logged, not thrown, and login does not start.
            runCatching {
                builder.show()
            }.onFailure {
                NidNelo.error("NidSocialLoginContainer::initGoogle()", it)
            }
        } else {
            launchGoogleLogin(container, googleIDPCallback, null, 0)
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun launchGoogleLogin(container: NidSocialLoginContainer, googleIDPCallback: IDProviderAction, dialog: DialogInterface?, which: Int) {
        container.launch(container.googleLauncher, googleIDPCallback)
    }
}
