/*
 * Wraps an ID or password EditText with its layout, icon and clear button, keeping their look in
 * step with focus and content. The init block wires every listener and input setting once, then
 * sets the clear button's first state. Focus changes drive the icon alpha, pressed background,
 * cursor and an optional NClicks code. Every text change and focus change ends in
 * updateClearButton. Callers then adjust enablement, autofill, focus and text through the public
 * methods.
 */
package com.navercorp.nid.login.simple

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ext.requestFocusTextView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.NidSystemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ID, PW 입력 EditText 에 대한 Control
 *
 */
@Deprecated("Recommended that you use NidLoginFormView.")
class NidEditText(
    val context: Context,
    val inputType: Type,
    val layout: RelativeLayout,
    val iconImage: ImageView,
    val inputText: EditText,
    val closeButton: ImageView,
) {
    /**
     * maxLength feeds the LengthFilter, so ID input stops at 20 characters and PW at 16.
     */
    enum class Type(val maxLength: Int) {
        ID(20),
        PW(16)
    }

    private var nClicksCode: String? = null
    /**
     * Dark mode uses stronger alphas: on focus the icon goes from 0.4 to 1.0 there, and from 0.25
     * to 0.9 otherwise.
     */
    private val focusedAlpha: Float = if (NidSystemInfo.isDarkMode(context)) 1.0f else 0.9f
    private val unfocusedAlpha: Float = if (NidSystemInfo.isDarkMode(context)) 0.4f else 0.25f

    init {
        setupListeners()
        updateClearButton()
    }

    private fun setupListeners() {
        // ID, PW 글자 삭제 클리어 버튼
        closeButton.setOnClickListener(::onCloseClicked)
        // The icon starts dimmed because the field is not focused yet.
        iconImage.alpha = unfocusedAlpha
        layout.setOnClickListener(::onLayoutClicked)
        inputText.setOnClickListener(::onTextClicked)
        iconImage.setOnClickListener(::onIconClicked)
        inputText.setOnClickListener(::onInputClicked)
        inputText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    updateClearButton()
                }
            }
        )
        inputText.onFocusChangeListener = View.OnFocusChangeListener(::onFocusChanged)
        inputText.setPrivateImeOptions("defaultInputmode=english")
        // The cursor stays hidden until the field first gains focus; losing focus does not hide it
        // again.
        inputText.isCursorVisible = false
        inputText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // lengthFilter 설정
        inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputType.maxLength))
        // ID uses the visible-password variation so text is shown unmasked; PW masks characters
        // and ORs IME_ACTION_DONE onto the no-extract flag set above, keeping both.
        when (inputType) {
            Type.ID -> {
                inputText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                    InputType.TYPE_CLASS_TEXT
            }
            Type.PW -> {
                inputText.imeOptions = inputText.imeOptions or EditorInfo.IME_ACTION_DONE
                inputText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or
                    InputType.TYPE_CLASS_TEXT
                inputText.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    private fun onCloseClicked(view: View) {
        inputText.setText("")
        inputText.requestFocus()
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            iconImage.alpha = focusedAlpha
            val drawableResourceId = when (inputType) {
                Type.ID -> R.drawable.nid_edit_text_view_id_press_background
                Type.PW -> R.drawable.nid_edit_text_view_pw_press_background
            }
            layout.background = AppCompatResources.getDrawable(context, drawableResourceId)
            inputText.isCursorVisible = true
            // The NClicks code, if set through setNClicksCode, is sent on every focus gain, not
            // just the first.
            nClicksCode?.let {
                NidNClicks.send(it)
            }
        } else {
            iconImage.alpha = unfocusedAlpha
            layout.background = null
        }

        updateClearButton()
    }

    private fun updateClearButton() {
        // For PW an empty string goes into the description, so the password never appears there;
        // the visibility check still uses the real text.
        val value = when (inputType) {
            Type.ID -> getText()
            Type.PW -> ""
        }
        val contentDescription = String.format(
            NidAppContext.getString(R.string.nloginresource_description_textview_delete_edittext),
            inputText.hint.toString(),
            value
        )
        closeButton.contentDescription = contentDescription

        closeButton.visibility = if (getText().isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun onLayoutClicked(view: View) {
        setFocus(true)
    }

    private fun onTextClicked(view: View) {
        setFocus(true)
    }

    private fun onIconClicked(view: View) {
        setFocus(true)
    }

    private fun onInputClicked(view: View) {
        setFocus(true)
    }

    fun clearFocus() {
        // On API 27 and lower the field also loses focus-in-touch-mode, which only
        // setEnabledGlobalEditView(true) turns back on here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            inputText.isFocusableInTouchMode = false
        }
        layout.clearFocus()
    }

    fun getText() = inputText.text.toString()

    @RequiresApi(Build.VERSION_CODES.O)
    fun setDisableAutofill() {
        // No hints plus IMPORTANT_FOR_AUTOFILL_NO keep autofill services from filling this field.
        inputText.setAutofillHints()
        inputText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setEnableAutofill() {
        val autofillHint = when (inputType) {
            Type.ID -> "username"
            Type.PW -> "password"
        }
        inputText.setAutofillHints(autofillHint)
        inputText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    fun setEnabledGlobalEditView(enabled: Boolean) {
        layout.isClickable = enabled
        inputText.isClickable = enabled
        inputText.isEnabled = enabled
        inputText.isFocusable = enabled
        inputText.isFocusableInTouchMode = enabled
        // On enable the clear button shows even for an empty field, until the next text or focus
        // change reruns updateClearButton.
        closeButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setFocus(focus: Boolean) {
        // Focus is requested whatever the flag is; only true also shows the keyboard, 200 ms later
        // on the main thread.
        inputText.requestFocusTextView()
        if (focus) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(200L)
                NLoginGlobalUIManager.showKeyboard(context, inputText)
            }
        }
    }

    fun setNClicksCode(code: String) {
        nClicksCode = code
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        inputText.setOnEditorActionListener(listener)
    }

    fun setText(text: String) {
        // setText fires afterTextChanged, so the clear button updates, and the caret is then moved
        // to the end.
        inputText.setText(text)
        inputText.setSelection(text.length)
    }
}
