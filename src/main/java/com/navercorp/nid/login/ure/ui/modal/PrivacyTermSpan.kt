package com.navercorp.nid.login.ure.ui.modal

import android.text.style.ClickableSpan
import android.view.View

/**
 * Clickable part of the consent text. Taps go through the modal's throttle.
 */
internal class PrivacyTermSpan(
    private val modal: NidUrePrivacyConsentModal
) : ClickableSpan() {

    // Opens the privacy policy through the modal's throttle.
    override fun onClick(widget: View) {
        modal.throttle.invoke()
    }
}
