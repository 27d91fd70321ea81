/*
 * A simple-login dropdown popup offering logout and, for non-group IDs, a one-time-number screen.
 * The binding is inflated and the PopupWindow built at construction, and init joins them, so the
 * popup is ready before showAsDropDown is called. Each click handler logs an NClicks code and
 * dismisses the popup, which fires the caller's dismiss listener, before starting its action.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.databinding.NidSimpleItemNonTokenPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

/**
 * 간편로그인 로그인 팝업
 *
 */
@Deprecated("This class was deprecated.", ReplaceWith("NidSimpleMenuPopupWindow"))
class NidSimpleNonTokenPopup(
    val activity: Activity,
    val id: String,
    private val logoutCallback: LogoutEventCallback,
    popupWindowListener: PopupWindow.OnDismissListener,
) {
    private val binding: NidSimpleItemNonTokenPopupBinding = NidSimpleItemNonTokenPopupBinding.inflate(LayoutInflater.from(activity))
    private val popupWindow: PopupWindow = PopupWindow(activity).apply {
        setOnDismissListener(popupWindowListener)
    }

    init {
        setupPopup()
    }

    private fun setupPopup() {
        popupWindow.contentView = binding.root
        // 145 dp is converted to pixels and truncated, so at density 2.0 the width is 290 px; the
        // height follows the content.
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145F, activity.resources.displayMetrics).toInt()
        popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup receive key events and outside touches, which PopupWindow uses
        // to dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(
            AppCompatResources.getDrawable(binding.root.context, R.color.transparent)
        )
        binding.viewLogout.setOnClickListener(::onLogoutClicked)
        // Group IDs never see the OTN entry, and its click listener is attached only when the
        // entry is visible.
        if (NidLoginManager.isGroupId()) {
            binding.viewOtn.visibility = View.GONE
        } else {
            binding.viewOtn.visibility = View.VISIBLE
            binding.viewOtn.setOnClickListener(::onOtnClicked)
        }
    }

    private fun onLogoutClicked(view: View) {
        NidNClicks.send(NClickCode.SSO_SIGN_OUT)
        // Dismissing first means the dismiss listener runs before the non-blocking logout starts.
        popupWindow.dismiss()
        NidLoginManager.nonBlockingLogout(activity, true, logoutCallback)
    }

    private fun onOtnClicked(view: View) {
        NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)
        popupWindow.dismiss()
        //  OTN 일회용번호 생성 화면으로 이동
        NLoginGlobalUIManager.startOtnViewActivity(activity)
    }

    fun showAsDropDown(anchor: View) {
        // The dp sum is -119, so at density 2.0 this is -238 px, passed with 0 and the anchor to
        // the show extension.
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -(20F + 24F + 15F + 60F), activity.resources.displayMetrics).toInt()
        popupWindow.show(anchor, offset, 0)
    }

    companion object {
        const val TAG = "NidSimpleLoginPopup"
    }
}
