package com.navercorp.nid.login.ui.modal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.widget.NidLoginFormView

internal class LoginFormListener(private val modalView: NidLoginModalView) : NidLoginFormView.LoginFormListener {
    override fun disableLoginButton() {
        modalView.getBinding().loginButton.isEnabled = false
    }

    override fun enableLoginButton() {
        modalView.getBinding().loginButton.isEnabled = true
    }

    override fun onFocusChanged(isValid: Boolean) {
        if (isValid && modalView.loginValidator.isAvailable) {
            // isLoginRequested is set once and never cleared here, so repeated valid input shows
            // the widget only once.
            if (!modalView.isLoginRequested) {
                modalView.isLoginRequested = true
                modalView.passkeyWidget.show()
            }
        } else {
            // Invalid input, or an unavailable validator, always hides the widget.
            modalView.passkeyWidget.hide()
        }
    }

    override fun showKeyboard(focusedView: View) {
        NidLog.d("NidLoginModalView", "called onFocusable()")
        val imm = modalView.getBinding().root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is requested without forcing it, then the helper is told of the focus.
        imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
        modalView.inputMethodHelper.dismiss()
    }
}
