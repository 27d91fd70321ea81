/*
 * Builds the find-and-sign-up popup for the login modal, with a ModalLinkListener carrying the
 * device locale, a device ID from DeviceUtil and the modal itself.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.legacy.util.DeviceUtil
import popups.FindAndSignUpPopup

internal class PasskeyBridgeProvider(private val fragment: NidLoginModalView) : () -> FindAndSignUpPopup {
    override fun invoke(): FindAndSignUpPopup {
        // The fragment must be attached, since requireContext is called here and again for the
        // popup.
        val context = fragment.requireContext()
        val linkListener = ModalLinkListener(
            name = DeviceUtil.getLocale(context),
            loginId = DeviceUtil.getUniqueDeviceIdAceClient(context),
            modalView = fragment
        )
        return FindAndSignUpPopup(fragment.requireContext(), linkListener)
    }
}
