package com.navercorp.nid.login.ui.modal

internal class ToastMessageHandler(private val fragment: NidSimpleLoginModalView) : Function1<String?, Unit> {
    override fun invoke(message: String?) {
        // Null, empty and whitespace-only messages are dropped without showing a toast.
        if (message != null && !message.isBlank()) {
            fragment.customToast.show(message)
        }
    }
}
