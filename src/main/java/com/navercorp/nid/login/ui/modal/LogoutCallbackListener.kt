/*
 * Answers the choices of the logout popup on the simple login modal. Each choice first sends its
 * click codes. The delete options ask the view model to log out and delete tokens, with the device
 * ID, for either every stored account or only the current one. Plain logout passes the fragment's
 * broadcast sender instead.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import com.navercorp.nid.nclicks.NidNClicks
import popups.LogoutPopup

class LogoutCallbackListener internal constructor(
    private val fragment: NidSimpleLoginModalView
) : LogoutPopup.Callback {
    override fun onCancel() {
        NidNClicks.send("modalsso.logoutpopcnl")
    }

    override fun onDeleteAllId() {
        NidNClicks.send("modalsso.popacclistdel")
        NidNClicks.send("modalsso.logoutpopconfirm")
        // A null account list becomes empty, so the view model is still called.
        val idList = NidAccountManager.getAccountList() ?: emptyList()
        val model: NidSimpleLoginModalViewModel = fragment.simpleLoginViewModel
        model.logoutAndDeleteToken(
            idList = idList,
            deviceId = DeviceUtil.getUniqueDeviceId(fragment.context)
        )
    }

    override fun onDeleteCurrentId() {
        NidNClicks.send("modalsso.popacclistdel")
        NidNClicks.send("modalsso.logoutpopconfirm")
        // With no current full ID the method returns after sending the click codes, without
        // logging out.
        val currentId = NidLoginManager.getNaverFullId() ?: return

        fragment.simpleLoginViewModel.logoutAndDeleteToken(
            idList = listOf(currentId),
            deviceId = DeviceUtil.getUniqueDeviceId(fragment.context)
        )
    }

    override fun onClickLogout() {
        NidNClicks.send("modalsso.popsignout")
        NidNClicks.send("modalsso.logoutpopconfirm")
        fragment.simpleLoginViewModel.logout(broadcastSender = fragment.broadcastSender)
    }
}
