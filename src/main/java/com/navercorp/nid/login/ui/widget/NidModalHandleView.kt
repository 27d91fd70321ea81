package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.login.binding.BottomSheetHandleBinding
import com.navercorp.nid.utils.setAccessibilityButtonInfo

/**
 * The drag handle on top of a bottom-sheet modal. For accessibility it is a button with a
 * description; tapping it runs the modal's close action.
 */
class NidModalHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding: BottomSheetHandleBinding =
        BottomSheetHandleBinding.inflate(LayoutInflater.from(context), this, true)

    fun setAccessibility(description: String, onClick: ((View) -> Unit)? = null) {
        binding.handle.contentDescription = description
        binding.handle.setAccessibilityButtonInfo()
        if (onClick != null) {
            binding.handle.setOnClickListener { onClick(it) }
        }
    }

    /** Back to the shown state: the handle visible and not focused. */
    fun reset() {
        binding.handle.visibility = View.VISIBLE
        binding.handle.clearFocus()
    }
}
