package com.navercorp.nid.login.ui.modal

internal class ToastMessageListener(private val modalView: NidLoginModalView) : NidLoginModalView.StringCallback {
    override fun accept(message: String) {
        val toast = modalView.customToast
        // With no custom toast, the message is dropped.
        if (toast != null) {
            toast.show(message)
        }
    }
}
