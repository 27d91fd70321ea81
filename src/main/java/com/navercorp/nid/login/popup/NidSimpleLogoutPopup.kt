/*
 * Deprecated drop-down menu for an account in the simple-login list, with a single item that
 * removes that account. The caller's dismiss listener is attached in init before setupViews runs.
 * The delete item closes the window before it calls NidSimpleIdCallback.delete, so the listener
 * runs for that choice as well as for any other dismissal.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleItemLogoutPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

@Deprecated(message = "This class was deprecated.", replaceWith = ReplaceWith("NidSimpleMenuPopupWindow"))
class NidSimpleLogoutPopup(val activity: Activity, val id: String, val simpleIdCallback: NidSimpleIdCallback, popupWindowListener: PopupWindow.OnDismissListener) {
    private val binding = NidSimpleItemLogoutPopupBinding.inflate(LayoutInflater.from(activity))
    private val popupWindow = PopupWindow(activity)

    init {
        popupWindow.setOnDismissListener(popupWindowListener)

        setupViews()
    }

    @Suppress("DEPRECATION")
    private fun setupViews() {
        popupWindow.contentView = binding.root
        // 145 dp wide, the same as the login menu, with the height following the content.
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145F, activity.resources.displayMetrics).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

        binding.viewDeleteId.setOnClickListener { onDeleteClick(it) }
    }

    @Suppress("DEPRECATION")
    fun showAsDropDown(anchor: View) {
        // Passes an x offset of -119 dp and a y offset of 0 to the show helper, the same values
        // the login menu uses.
        popupWindow.show(anchor, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119F, activity.resources.displayMetrics).toInt(), 0)
    }

    private fun onDeleteClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)

        popupWindow.dismiss()
        // Passes false as the second argument, where NidSimpleLoginPopup passes true for the same
        // delete action.
        simpleIdCallback.delete(id, false)
    }

    companion object {
        const val TAG = "NidSimpleLogoutPopup"
    }
}
