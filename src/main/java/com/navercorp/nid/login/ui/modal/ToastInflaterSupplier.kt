package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.toast.NidCustomToast

/**
 * Supplies the custom toast view by inflating it from the fragment's binding on each call.
 */
internal class ToastInflaterSupplier(private val fragment: NidSimpleLoginModalView) : Function0<NidCustomToast> {
    override fun invoke(): NidCustomToast {
        return fragment.binding!!.customToast.inflate() as NidCustomToast
    }
}
