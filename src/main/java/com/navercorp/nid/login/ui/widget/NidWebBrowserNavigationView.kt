/*
 * Builds a horizontal row of four equally wide icon buttons and forwards each tap to the Callback
 * held in the view; while no callback is set, or after setCallback(null), taps do nothing.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout

/**
 * The bar under the SDK's web browser: back, forward, reload and close. What each button does is
 * the [Callback]'s, set with [setCallback].
 */
class NidWebBrowserNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface Callback {
        fun onBack()
        fun onForward()
        fun onRefresh()
        fun onClose()
    }

    /**
     * Read at tap time, so a callback set after construction still takes effect.
     */
    private var callback: Callback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The order of these calls fixes the buttons' left-to-right order: back, forward, reload,
        // close.
        addButton(android.R.drawable.ic_media_previous, "Back") { callback?.onBack() }
        addButton(android.R.drawable.ic_media_next, "Forward") { callback?.onForward() }
        addButton(android.R.drawable.ic_popup_sync, "Reload") { callback?.onRefresh() }
        addButton(android.R.drawable.ic_menu_close_clear_cancel, "Close") { callback?.onClose() }
    }

    private fun addButton(icon: Int, description: String, onClick: () -> Unit) {
        val button = ImageButton(context)
        button.setImageResource(icon)
        button.contentDescription = description
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setOnClickListener { onClick() }
        // Width 0 with weight 1 shares the row's width equally, so each of the four buttons gets a
        // quarter.
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
