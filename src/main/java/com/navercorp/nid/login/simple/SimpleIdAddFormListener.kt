/*
 * Implements the login form's callbacks for the simple ID add screen by writing directly to the
 * activity's binding. Enabling and disabling the login button mirror each other: each sets
 * isEnabled, a text colour and a bold or normal style span over the whole label. The focus
 * callback reads and sets the activity's isShownPasskeyFocusBubble flag, so the passkey bubble is
 * shown only while that flag is still false.
 */
package com.navercorp.nid.login.simple

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.navercorp.nid.login.R
import com.navercorp.nid.login.passkey.ui.widget.PasskeyFocusBubble
import com.navercorp.nid.login.ui.widget.NidLoginFormView

class SimpleIdAddFormListener(
    private val activity: NidSimpleIdAddActivity
) : NidLoginFormView.LoginFormListener {

    /**
     * 로그인 버튼 비활성화
     */
    override fun disableLoginButton() {
        activity.binding.loginButton.isEnabled = false
        val text = activity.getString(
            R.string.login_button_text
        )
        val spannable = SpannableString(text)
        activity.binding.loginButton.setTextColor(
            ContextCompat.getColor(
                activity.binding.root.context,
                R.color.login_button_text_disabled
            )
        )
        // The span covers the full label, from 0 to text.length. It is applied to a fresh
        // SpannableString on each call, so an earlier bold style does not carry over.
        spannable.setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, 0)
        activity.binding.loginButton.text = spannable
    }

    /**
     * 패스키 사용 가능 시 패스키 버블을 한 번만 표시
     * @param isFocused :Boolean
     */
    override fun onFocusChanged(isFocused: Boolean) {
        if (isFocused && activity.isPasskeyAvailable) {
            PasskeyFocusBubble(
                activity.binding.passkeyButton,
                true
            ).apply {
                // A bubble object is built on every qualifying focus, but the flag is set before
                // show(), so later focus events never display it again.
                if (!activity.isShownPasskeyFocusBubble) {
                    activity.isShownPasskeyFocusBubble = true
                    show()
                }
            }
        }
    }

    /**
     * 로그인 버튼 활성화
     */
    override fun enableLoginButton() {
        activity.binding.loginButton.isEnabled = true
        val text = activity.getString(
            R.string.login_button_text
        )
        val spannable = SpannableString(text)
        activity.binding.loginButton.setTextColor(
            ContextCompat.getColor(
                activity.binding.root.context,
                R.color.login_button_text_enabled
            )
        )
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 0)
        activity.binding.loginButton.text = spannable
    }

    /**
     * view에 소프트 키보드 표시
     * @param view :View
     */
    override fun showKeyboard(view: View) {
        // SHOW_IMPLICIT requests the keyboard without forcing it. The cast assumes the input
        // method service returns an InputMethodManager.
        activity.binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE).let { manager ->
            manager as InputMethodManager
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
