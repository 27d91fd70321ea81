/*
 * Handles an ID error message by stopping the login button's progress and, for a non-blank
 * message, hiding the find-ID guide and showing the message as a toast.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View

class IdErrorMessageHandler(private val fragment: NidLoginModalView) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val errorMessage = p1 as String?
        fragment.getBinding().loginButton.hideProgress()
        // A null or blank message only stops the progress indicator.
        errorMessage?.let { message ->
            if (message.isNotBlank()) {
                fragment.getBinding().findIdGuideMessage.setVisibility(View.GONE)
                fragment.customToast?.show(message)
            }
        }
    }
}
