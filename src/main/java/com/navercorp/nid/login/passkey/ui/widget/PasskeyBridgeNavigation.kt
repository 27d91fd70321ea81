/*
 * A ConstraintLayout that inflates the top bar layout into itself and lets a caller react to taps
 * on the bar's exit view.
 */
package com.navercorp.nid.login.passkey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.core.ext.setOnSingleClickListener
import app.login.binding.TopBarBinding
import kotlin.jvm.JvmOverloads

/**
 * attrs is non-null, so every generated constructor needs an AttributeSet, as when the view is
 * inflated from XML.
 */
class PasskeyBridgeNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * attachToParent is true, so the bar's views become children of this layout during
     * construction.
     */
    private val binding = TopBarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    fun setExitClickListener(action: (View) -> Unit) {
        // The tapped view is handed to action unchanged.
        binding.exit.setOnSingleClickListener { action(it) }
    }
}
