package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * One choice of the SDK's option popups: a radio mark with its label. The whole row takes the
 * click (the owner's listener decides the selection); a() tells whether it is selected, b() selects
 * it, d() clears it, c(part, color) paints a part of the label in a colour.
 */
class NidRadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val radio = RadioButton(context).apply {
        isClickable = false
        isFocusable = false
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(radio, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: String) {
        radio.text = text
    }

    /** Whether this choice is selected. */
    fun a(): Boolean = radio.isChecked

    /** Selects this choice. */
    fun b() {
        radio.isChecked = true
    }

    /** Paints the first occurrence of [part] in the label in [color]. */
    fun c(part: String, color: Int) {
        val label = radio.text?.toString() ?: return
        val start = label.indexOf(part)
        if (part.isEmpty() || start < 0) return
        radio.text = SpannableString(label).apply {
            setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Clears this choice. */
    fun d() {
        radio.isChecked = false
    }
}
