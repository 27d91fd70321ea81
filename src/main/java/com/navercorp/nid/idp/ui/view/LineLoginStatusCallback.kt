/*
 * Reacts to the result of the LINE provider's availability check, following the same path as the
 * Google flow. An error status passes the message to the container's toast callback, if one is
 * set. With the SDK's terms popup flag on, a confirmation dialog stands between the click and
 * login; with it off, login starts directly. Login runs through the container's launch, using the
 * container's LINE launcher as it is at that moment.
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

internal class LineLoginStatusCallback(
    private val container: NidSocialLoginContainer,
    private val lineButton: NidSocialLoginRoundButton,
    private val lineIDPCallback: IDProviderAction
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
            // Skips everything when the hosting activity is finishing, since the dialog could not
            // be shown.
            if (lineButton.context is Activity && (lineButton.context as Activity).isFinishing) {
                return
            }

            val builder = AlertDialog.Builder(lineButton.context)
                .setMessage(R.string.google_terms_guide_message)
                .setPositiveButton(R.string.google_terms_guide_ok) { dialog, which -> launchLineLogin(container, lineIDPCallback, dialog, which) }
                .setNegativeButton(R.string.google_terms_guide_cancel) { dialog, which -> dismissDialog(dialog, which) }
            // Dialog failures are only logged; the user then sees nothing and no login begins.
            runCatching {
                builder.show()
            }.onFailure {
                NidNelo.error("NidSocialLoginContainer::initLine()", it)
            }
        } else {
            launchLineLogin(container, lineIDPCallback, null, 0)
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun launchLineLogin(container: NidSocialLoginContainer, lineIDPCallback: IDProviderAction, dialog: DialogInterface?, which: Int) {
        container.launch(container.lineLauncher, lineIDPCallback)
    }
}
