package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

internal class SimpleLoginSuccessHandler(private val fragment: NidSimpleLoginModalView) : Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            // Only a true value acts; the dialog is dismissed even if its state was already saved.
            fragment.dismissAllowingStateLoss()
            fragment.activityViewModel.onSuccess()
            val context = fragment.binding!!.root.context
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(context))
        }
    }
}
