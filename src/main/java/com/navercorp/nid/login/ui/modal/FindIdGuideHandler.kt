/*
 * Reacts to a boolean signal by revealing a find-ID guide under the login form, and only when the
 * modal is in auth-only mode. When shown, the guide takes accessibility focus and becomes the next
 * traversal stop after the password field. Tapping it sends a click code, hands the find-ID
 * transaction to the activity view model and closes the modal.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import android.view.accessibility.AccessibilityEvent
import auth.user.LoginMethodType
import com.navercorp.nid.nclicks.NidNClicks

class FindIdGuideHandler(private val fragment: NidLoginModalView) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast throws if the value is null or not a Boolean.
        updateFindIdGuide(p1 as Boolean)
    }

    private fun updateFindIdGuide(state: Boolean) {
        if (state && fragment.isAuthOnly) {
            fragment.customToast?.cancel()
            fragment.getBinding().findIdGuideMessage.setVisibility(View.VISIBLE)
            fragment.getBinding().findIdGuideMessage.setOnClickListener { view ->
                onFindIdGuideClick(fragment, view)
            }
            fragment.getBinding().findIdGuideMessage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            fragment.getBinding().loginForm.setAccessibilityTraversalAfterPassword(
                fragment.getBinding().findIdGuideMessage.getId()
            )
        }
    }

    private fun onFindIdGuideClick(
        modalView: NidLoginModalView,
        view: View
    ) {
        NidNClicks.send("modallog.passwordless")
        modalView.activityViewModel.onTransaction(LoginMethodType.FIND_ID)
        // dismissAllowingStateLoss lets the modal close even after its state has been saved.
        modalView.dismissAllowingStateLoss()
    }
}
