package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.R

internal class LogoutHandler(private val fragment: NidSimpleLoginModalView) : Function1<Boolean, Unit> {
    override fun invoke(isLoggedOut: Boolean) {
        if (isLoggedOut) {
            if (fragment.activityViewModel.isModalViewFinishWhenLogout()) {
                NidAppContext.toast(R.string.logoutMessage)
                fragment.dismissAllowingStateLoss()
                fragment.activityViewModel.onCancel()
            } else {
                fragment.simpleLoginViewModel.fetchSimpleLoginIdList()

                // A null account list counts as empty, so the app-wide toast is used; with
                // accounts left, the modal's own custom toast shows the same message.
                val accountList = NidAccountManager.getAccountList().orEmpty()
                if (accountList.isEmpty()) {
                    NidAppContext.toast(R.string.logoutMessage)
                } else {
                    fragment.customToast.show(fragment.getString(R.string.logoutMessage))
                }
            }
        }
    }
}
