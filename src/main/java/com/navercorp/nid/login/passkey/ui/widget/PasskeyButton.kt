/*
 * A ConstraintLayout that inflates an icon-and-text layout into itself; showDefaultText() sets its
 * label to the passkey button string.
 */
package com.navercorp.nid.login.passkey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.R
import app.login.binding.IconTextBinding
import kotlin.jvm.JvmOverloads

class PasskeyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = IconTextBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    /**
     * Nothing sets the label at construction, so the text is whatever the inflated layout supplies
     * until this runs.
     */
    fun showDefaultText() {
        binding.text.setText(R.string.passkey_button_text)
    }

}
