package com.navercorp.nid.login.ui.modal

internal class ExpiredTokenHandler(private val fragment: LoginModalFragment) : Function1<Boolean, Unit> {
    override fun invoke(expired: Boolean) {
        if (expired) {
            // Dismiss first, then hand the view model's id, message and auth-only flag to the
            // listener.
            fragment.dismissAllowingStateLoss()
            fragment.listener.onExpiredToken(fragment.viewModel.id, fragment.viewModel.message, fragment.viewModel.isAuthOnly)
        }
    }
}
