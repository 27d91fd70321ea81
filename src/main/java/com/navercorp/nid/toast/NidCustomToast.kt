package com.navercorp.nid.toast

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The login modals' own toast: a bar inside the sheet (inflated from its ViewStub) that shows a
 * message for a short time and hides again. A new message replaces the one on show and restarts
 * the timer.
 */
class NidCustomToast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private val hideRunnable = Runnable { visibility = View.GONE }

    init {
        setBackgroundColor(Color.argb(0xE6, 0x33, 0x33, 0x33))
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun show(message: String?) {
        messageView.text = message
        removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        postDelayed(hideRunnable, DURATION_MS)
    }

    /** Hides the message now. */
    fun cancel() {
        removeCallbacks(hideRunnable)
        visibility = View.GONE
    }

    companion object {
        const val DURATION_MS = 2000L
    }
}
