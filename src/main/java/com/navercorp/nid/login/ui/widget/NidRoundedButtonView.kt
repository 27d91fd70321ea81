package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import app.login.binding.ProgressButtonBinding

/**
 * The modals' rounded button: a button whose label gives way to a progress animation while its
 * request runs. Enabling, the label and the click go to the inner button.
 */
class NidRoundedButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding: ProgressButtonBinding =
        ProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private var label: CharSequence? = null

    var text: CharSequence?
        get() = binding.button.text
        set(value) {
            binding.button.text = value
        }

    init {
        binding.progressAnimation.visibility = View.GONE
    }

    fun setText(@StringRes resId: Int) {
        binding.button.setText(resId)
    }

    fun setTextColor(color: Int) {
        binding.button.setTextColor(color)
    }

    fun setAccessibility(description: String) {
        binding.button.contentDescription = description
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.button.isEnabled = enabled
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }

    /** The label hides and the progress animation runs; the button takes no more taps. */
    fun showProgress() {
        if (binding.progressAnimation.visibility == View.VISIBLE) return
        label = binding.button.text
        binding.button.text = ""
        binding.button.isClickable = false
        binding.progressAnimation.visibility = View.VISIBLE
        binding.progressAnimation.playAnimation()
    }

    /** The animation stops and the label comes back. */
    fun hideProgress() {
        if (binding.progressAnimation.visibility != View.VISIBLE) return
        binding.progressAnimation.cancelAnimation()
        binding.progressAnimation.visibility = View.GONE
        binding.button.text = label
        binding.button.isClickable = true
    }

    fun disable() {
        hideProgress()
        isEnabled = false
    }

    /** Back to the state before any request: no progress. */
    fun reset() {
        hideProgress()
    }

    /** Stops the animation when the view goes away. */
    fun release() {
        binding.progressAnimation.cancelAnimation()
    }
}
