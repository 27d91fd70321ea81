/*
 * Shows a small anchored PopupWindow offering find-password, find-id and sign-up actions, logging
 * each tap through NidNClicks before closing the window and calling the matching Callback method.
 * Every dismissal reaches the caller through the window's dismiss listener as onDismiss, whether
 * it comes from an item tap, from dismiss() or from the accessibility root tap. The window is
 * built once in the constructor and can be shown repeatedly with show(anchor).
 */
package popups

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import app.login.binding.FindAccountBinding2
import com.navercorp.nid.login.R
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import resources.CommonResources

class FindAndSignUpPopup(val context: Context, val callback: Callback) {
    private val popupWindow: PopupWindow

    init {
        val inflater = LayoutInflater.from(context)
        val binding = FindAccountBinding2.inflate(inflater)

        val windowWidth = DimensionUtil.dpToPx(129f)
        popupWindow = PopupWindow(binding.root, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // Not focusable and not outside-touchable, so outside taps do not close it; the item taps,
        // dismiss() and the root tap do.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, CommonResources.Drawable.popupBackground))
        popupWindow.setOnDismissListener { notifyDismiss() }

        binding.findPassword.setOnClickListener { onSearchPasswordClick(it) }
        binding.findId.setOnClickListener { onSearchIdClick(it) }
        binding.signUp.setOnClickListener { onSignUpClick(it) }

        binding.root.contentDescription = context.getString(R.string.q)
        binding.findPassword.contentDescription = context.getString(R.string.s)
        binding.findId.contentDescription = context.getString(R.string.r)
        binding.signUp.contentDescription = context.getString(R.string.t)

        binding.root.setAccessibilityButtonInfo()
        binding.findPassword.setAccessibilityButtonInfo()
        binding.findId.setAccessibilityButtonInfo()
        binding.signUp.setAccessibilityButtonInfo()

        binding.root.setOnClickListener { onRootClick(it) }

        // Sets the screen-reader order findPassword, findId, signUp, then the popup body.
        binding.findPassword.accessibilityTraversalBefore = binding.findId.id
        binding.findId.accessibilityTraversalBefore = binding.signUp.id
        binding.signUp.accessibilityTraversalBefore = binding.root.id
    }

    private fun notifyDismiss() {
        callback.onDismiss()
    }

    private fun onSearchPasswordClick(view: View) {
        // The log is sent before the window closes and the action callback runs; the other two
        // handlers follow the same order.
        NidNClicks.send("modallog.searchpass")
        popupWindow.dismiss()
        callback.onSearchPassword()
    }

    private fun onSearchIdClick(view: View) {
        NidNClicks.send("modallog.searchid")
        popupWindow.dismiss()
        callback.onSearchId()
    }

    private fun onSignUpClick(view: View) {
        NidNClicks.send("modallog.signup")
        popupWindow.dismiss()
        callback.onSignUp()
    }

    // Tapping the popup body closes it only while accessibility is enabled.
    private fun onRootClick(view: View) {
        if (NidSystemInfo.isAccessibilityEnabled()) {
            popupWindow.dismiss()
        }
    }

    fun dismiss() {
        // Acts only while the window is showing.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View) {
        // Aligns the popup relative to the anchor's right edge. With an anchor 300px wide at
        // density 2, xOffset is 300 - 190 = 110px, so the 258px-wide window runs 68px past the
        // anchor's right edge. yOffset lifts the window 6dp onto the anchor.
        val xOffset = anchor.width - DimensionUtil.dpToPx(95f)
        val yOffset = DimensionUtil.dpToPx(-6f)
        popupWindow.showAsDropDown(anchor, xOffset, yOffset)
    }

    interface Callback {
        fun onSearchId()
        fun onSearchPassword()
        fun onSignUp()
        fun onDismiss()
    }

    companion object {
        const val TAG = "FindAndSignUpPopupWindow"
    }
}
