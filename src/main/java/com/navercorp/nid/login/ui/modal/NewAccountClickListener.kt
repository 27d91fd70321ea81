/*
 * Handles the header's new-account button. After sending the click code, it starts the login
 * transaction when another simple login account may be added, and otherwise shows the account
 * limit message as a toast.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import auth.user.LoginMethodType
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks

class NewAccountClickListener internal constructor(
    private val fragment: NidSimpleLoginModalView
) : NidModalHeaderView.ButtonClickListener {
    override fun onNewAccountClick(view: View) {
        NidNClicks.send("modalsso.newaccount")

        val canAddSimpleLogin = NidAccountManager.isAbleAddingSimpleLoginAccount(fragment.requireContext())
        if (canAddSimpleLogin) {
            fragment.activityViewModel.onTransaction(LoginMethodType.LOGIN)
        } else {
            // The binding is forced with !!, so this path throws if the view has been destroyed.
            fragment.customToast.show(
                fragment.binding!!.root.context.getString(R.string.simple_login_account_limit)
            )
        }
    }
}
