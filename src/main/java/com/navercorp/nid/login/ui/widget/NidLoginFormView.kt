package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.login.binding.LoginFormBinding
import com.navercorp.nid.nclicks.NidNClicks

/**
 * The id / password form of the login screens (login activity, login modal, simple-id add): two
 * fields with their delete buttons and the password's show toggle. The login button follows the
 * fields through the listener: enabled while both hold text.
 */
class NidLoginFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** What the screen holding the form does when the form changes. */
    interface LoginFormListener {
        fun enableLoginButton()
        fun disableLoginButton()
        /** The id field gained (true) or lost (false) focus. */
        fun onFocusChanged(isFocused: Boolean)
        fun showKeyboard(view: View)
    }

    private val binding: LoginFormBinding =
        LoginFormBinding.inflateWithParent(LayoutInflater.from(context), this, true)

    private var listener: LoginFormListener? = null
    private var idNClickCode: String? = null
    private var passwordNClickCode: String? = null
    private var isPasswordVisible = false

    init {
        binding.idText.addTextChangedListener(FieldWatcher(binding.deleteId))
        binding.passwordText.addTextChangedListener(FieldWatcher(binding.deletePassword))
        binding.deleteId.setOnClickListener { binding.idText.setText("") }
        binding.deletePassword.setOnClickListener { binding.passwordText.setText("") }
        binding.visiblePassword.setOnClickListener { setPasswordVisible(!isPasswordVisible) }
        binding.idText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                idNClickCode?.let { NidNClicks.send(it) }
                listener?.showKeyboard(view)
            }
            binding.deleteId.visibility = deleteVisibility(hasFocus, binding.idText)
            listener?.onFocusChanged(hasFocus)
        }
        binding.passwordText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                passwordNClickCode?.let { NidNClicks.send(it) }
                listener?.showKeyboard(view)
            }
            binding.deletePassword.visibility = deleteVisibility(hasFocus, binding.passwordText)
        }
        binding.deleteId.visibility = View.GONE
        binding.deletePassword.visibility = View.GONE
        setPasswordVisible(false)
    }

    fun setCallback(listener: LoginFormListener) {
        this.listener = listener
        updateLoginButton()
    }

    /** IME actions of the password field (Done logs in). */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordText.setOnEditorActionListener(listener)
    }

    /** The click codes sent when the id field and the password field take focus. */
    fun setNClickCodes(idCode: String, passwordCode: String) {
        idNClickCode = idCode
        passwordNClickCode = passwordCode
    }

    fun setId(id: String) {
        binding.idText.setText(id)
        binding.idText.setSelection(binding.idText.length())
    }

    fun getInputId(): String = binding.idText.text.toString().trim()

    fun getInputPassword(): String = binding.passwordText.text.toString()

    fun focusId() = focus(binding.idText)

    fun focusPassword() = focus(binding.passwordText)

    private fun focus(field: TextView) {
        field.requestFocus()
        listener?.showKeyboard(field)
    }

    fun clearInputFocus() {
        binding.idText.clearFocus()
        binding.passwordText.clearFocus()
    }

    /** Before a login request: the password is cleared and hidden again; the id stays. */
    fun prepareLogin() {
        binding.passwordText.setText("")
        setPasswordVisible(false)
    }

    /** Both fields cleared, the password hidden. */
    fun reset() {
        binding.idText.setText("")
        prepareLogin()
        clearInputFocus()
    }

    /** The fields offer the system's autofill (username / password hints). */
    fun enableAutofill() {
        binding.idText.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
        binding.passwordText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        binding.idText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        binding.passwordText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    fun disableAutofill() {
        binding.idText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        binding.passwordText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }

    /** Screen readers go from the password field to the view of this id. */
    fun setAccessibilityTraversalAfterPassword(viewId: Int) {
        binding.passwordText.accessibilityTraversalBefore = viewId
    }

    private fun setPasswordVisible(visible: Boolean) {
        isPasswordVisible = visible
        val selection = binding.passwordText.selectionEnd
        binding.passwordText.transformationMethod =
            if (visible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        if (selection >= 0) binding.passwordText.setSelection(selection)
        binding.visiblePassword.isSelected = visible
    }

    private fun deleteVisibility(hasFocus: Boolean, field: TextView): Int =
        if (hasFocus && field.length() > 0) View.VISIBLE else View.GONE

    private fun updateLoginButton() {
        if (getInputId().isNotEmpty() && getInputPassword().isNotEmpty()) {
            listener?.enableLoginButton()
        } else {
            listener?.disableLoginButton()
        }
    }

    private inner class FieldWatcher(private val deleteButton: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            val field = if (deleteButton === binding.deleteId) binding.idText else binding.passwordText
            deleteButton.visibility = deleteVisibility(field.hasFocus(), field)
            updateLoginButton()
        }
    }
}
