/*
 * Creates a fresh BottomSheetSlideCallback bound to the login modal on each invocation.
 */
package com.navercorp.nid.login.ui.modal

internal class LoginModalViewModelProvider(
    private val fragment: NidLoginModalView,
) : () -> BottomSheetSlideCallback {
    override fun invoke(): BottomSheetSlideCallback {
        return BottomSheetSlideCallback(fragment)
    }
}
