package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.legacy.util.DeviceUtil
import popups.FindAndSignUpPopup

class PasskeyBridgeProvider(private val fragment: NidLoginModalView) : () -> FindAndSignUpPopup {
    override fun invoke(): FindAndSignUpPopup {
        val context = fragment.requireContext()
        // Links opened from the popup carry the device locale and the ACE client device id.
        val linkListener = ModalLinkListener(
            locale = DeviceUtil.getLocale(context),
            deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context),
            fragment = fragment
        )
        return FindAndSignUpPopup(fragment.requireContext(), linkListener)
    }
}
