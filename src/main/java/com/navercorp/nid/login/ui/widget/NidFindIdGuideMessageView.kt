/*
 * A guide message the user can dismiss. Each constructor inflates CloseMessageBinding into this
 * layout and then calls setupViews. setupViews fills the HTML message, makes the close button hide
 * this view, and gives focus and accessibility to the children instead of the root.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.binding.CloseMessageBinding
import com.navercorp.nid.login.R
import com.navercorp.nid.utils.setAccessibilityButtonInfo

class NidFindIdGuideMessageView : ConstraintLayout {

    private val binding: CloseMessageBinding

    constructor(context: Context) : super(context) {
        binding = CloseMessageBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CloseMessageBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        setupViews()
    }

    private fun setupViews() {
        // Html.fromHtml turns the resource's markup into styled text, so its tags show as
        // formatting rather than literal text.
        binding.message.text = Html.fromHtml(binding.root.context.getString(R.string.find_id_guide_message))
        binding.btnClose.setOnClickListener {
            // GONE hides the whole guide view and also frees its layout space.
            visibility = View.GONE
        }

        // 루트 뷰는 포커스 및 접근성 대상에서 제외
        binding.root.focusable = View.NOT_FOCUSABLE
        binding.root.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        // button 역할 설정
        binding.message.setAccessibilityButtonInfo()
        binding.btnClose.setContentDescription(context.getString(R.string.close))
    }
}
