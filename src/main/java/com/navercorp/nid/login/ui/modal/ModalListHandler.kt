package com.navercorp.nid.login.ui.modal

import android.view.View
import app.login.adapter.SimpleLoginAdapter
import auth.user.LoginMethodType
import auth.user.SimpleLoginId

internal class ModalListHandler(private val fragment: NidSimpleLoginModalView) : Function1<List<SimpleLoginId>, Unit> {
    override fun invoke(modals: List<SimpleLoginId>) {
        if (modals.isNotEmpty()) {
            val adapter = SimpleLoginAdapter(modals, fragment.loginCallback, fragment.popupWindowCallback)
            // The binding is asserted non-null, so this throws if it runs after the view is gone.
            fragment.binding!!.recyclerView.adapter = adapter

            // Only a single entry makes the spacer visible; two or more entries hide it.
            if (modals.size == 1) {
                fragment.binding!!.space.visibility = View.VISIBLE
            } else {
                fragment.binding!!.space.visibility = View.GONE
            }
        } else {
            fragment.activityViewModel.onTransaction(LoginMethodType.LOGIN)
        }
    }
}
