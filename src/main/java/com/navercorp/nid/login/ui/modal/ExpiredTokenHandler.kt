package com.navercorp.nid.login.ui.modal

internal class ExpiredTokenHandler(private val fragment: NidSimpleLoginModalView) : Function1<Boolean, Unit> {
    override fun invoke(expired: Boolean) {
        if (expired) {
            // Dismiss first, then hand the view model's id, message and auth-only flag to the
            // listener.
            fragment.dismissAllowingStateLoss()
            fragment.activityViewModel.onExpiredToken(fragment.simpleLoginViewModel.id, fragment.simpleLoginViewModel.message, fragment.simpleLoginViewModel.isAuthOnly)
        }
    }
}
