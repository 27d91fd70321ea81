/*
 * On a passkey eligibility signal, stops the login button's progress. When the value is true, it
 * asks the passkey view model to check eligibility for the current entry point, with the result
 * going to a PasskeyLoginResultHandler.
 */
package com.navercorp.nid.login.ui.modal

class PasskeyLoginObserver(
    private val fragment: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val isEligible = p1 as Boolean?
        fragment.getBinding().loginButton.hideProgress()
        // A null value throws here through !!.
        if (isEligible!!) {
            fragment.passkeyViewModel.checkPasskeyEligibility(
                entryPoint = fragment.activityViewModel.getEntryPoint(),
                callback = PasskeyLoginResultHandler(fragment)
            )
        }
    }
}
