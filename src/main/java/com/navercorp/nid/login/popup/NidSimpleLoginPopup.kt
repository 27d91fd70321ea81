/*
 * Deprecated drop-down menu for an account in the simple-login list. It offers logout, removal of
 * the account and, when the login is not a group ID, a one-time-number screen. The caller's
 * dismiss listener is attached in init before the views are set up. Each item sends its own click
 * code and closes the window before it acts, so that listener also runs when a menu choice is
 * made.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleItemLoginPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

@Deprecated(message = "This class was deprecated.", replaceWith = ReplaceWith("NidSimpleMenuPopupWindow"))
class NidSimpleLoginPopup(val activity: Activity, val id: String, val simpleIdCallback: NidSimpleIdCallback, private val logoutCallback: LogoutEventCallback, popupWindowListener: PopupWindow.OnDismissListener) {
    private val binding = NidSimpleItemLoginPopupBinding.inflate(LayoutInflater.from(activity))
    private val popupWindow = PopupWindow(activity)

    init {
        popupWindow.setOnDismissListener(popupWindowListener)

        setupViews()
    }

    @Suppress("DEPRECATION")
    private fun setupViews() {
        popupWindow.contentView = binding.root
        // 145 dp wide in pixels, e.g. 290 px at a density of 2.0, with the height following the
        // menu's content.
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145F, activity.resources.displayMetrics).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

        binding.viewLogout.setOnClickListener { onLogoutClick(it) }
        binding.viewDeleteId.setOnClickListener { onDeleteIdClick(it) }

        // Group IDs hide the one-time-number item, and the item gets its click listener only when
        // it is shown.
        if (NidLoginManager.isGroupId()) {
            binding.viewOtn.visibility = View.GONE
        } else {
            binding.viewOtn.visibility = View.VISIBLE

            binding.viewOtn.setOnClickListener { onOtnClick(it) }
        }
    }

    @Suppress("DEPRECATION")
    fun showAsDropDown(anchor: View) {
        // Passes an x offset of -119 dp and a y offset of 0 to the show helper.
        popupWindow.show(anchor, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119F, activity.resources.displayMetrics).toInt(), 0)
    }

    private fun onLogoutClick(view: View) {
        NidNClicks.send(NClickCode.SSO_SIGN_OUT)

        popupWindow.dismiss()
        // Logs out without blocking, passing true and the logout callback given at construction.
        NidLoginManager.nonBlockingLogout(activity, true, logoutCallback)
    }

    private fun onDeleteIdClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)

        popupWindow.dismiss()
        // Asks the callback to delete this menu's id with true as the second argument, where the
        // logout menu passes false.
        simpleIdCallback.delete(id, true)
    }

    private fun onOtnClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)

        popupWindow.dismiss()
        NLoginGlobalUIManager.startOtnViewActivity(activity)
    }

    companion object {
        const val TAG = "NidSimpleLoginPopup"
    }
}
