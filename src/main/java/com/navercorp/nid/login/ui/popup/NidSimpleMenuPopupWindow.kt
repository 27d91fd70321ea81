/*
 * Builds a PopupWindow menu for one simple-login row. The constructor picks a layout by MenuType,
 * binds only the rows that layout has, and sets size, focus and background before anything is
 * shown. The caller then calls showAsDropDown with dp offsets and may call dismiss. Every item
 * dismisses the window before calling its Callback method. The dismiss listener forwards every
 * close to onDismiss, whether it comes from an item, an outside touch or dismiss.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import auth.user.SimpleLoginId
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleItemLoginPopupBinding
import com.navercorp.nid.login.databinding.NidSimpleItemLogoutPopupBinding
import com.navercorp.nid.login.databinding.NidSimpleItemNonTokenPopupBinding

/**
 * The menu of one simple-login id row. LOGIN (the logged-in id holding a token): account, one-time
 * number, logout, delete; NON_TOKEN (the logged-in id without a token): account, one-time number,
 * logout; LOGOUT (an id that is not logged in): delete. Group ids get no one-time number. Each item
 * closes the menu, then hands the tap to the callback.
 */
class NidSimpleMenuPopupWindow(
    private val context: Context,
    private val type: MenuType,
    private val simpleLoginId: SimpleLoginId,
    private val callback: Callback
) {

    enum class MenuType { LOGIN, LOGOUT, NON_TOKEN }

    interface Callback {
        fun onClickAccount(simpleLoginId: SimpleLoginId)
        fun onClickDelete(simpleLoginId: SimpleLoginId)
        fun onClickLogout()
        fun onClickOTN()
        fun onDismiss()
    }

    private val popupWindow = PopupWindow(context)

    init {
        val inflater = LayoutInflater.from(context)
        // The when covers every MenuType, so a new constant needs its own layout branch here
        // before the code compiles.
        val content: View = when (type) {
            MenuType.LOGIN -> NidSimpleItemLoginPopupBinding.inflate(inflater).also {
                bindAccount(it.viewAccount)
                bindOtn(it.viewOtn)
                bindLogout(it.viewLogout)
                bindDelete(it.viewDeleteId)
            }.root
            MenuType.NON_TOKEN -> NidSimpleItemNonTokenPopupBinding.inflate(inflater).also {
                bindAccount(it.viewAccount)
                bindOtn(it.viewOtn)
                bindLogout(it.viewLogout)
            }.root
            MenuType.LOGOUT -> NidSimpleItemLogoutPopupBinding.inflate(inflater).also {
                bindDelete(it.viewDeleteId)
            }.root
        }
        popupWindow.contentView = content
        // The width is converted from dp to pixels, e.g. 145 dp at density 2.0 gives 290 px.
        popupWindow.width = dp(WIDTH_DP)
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the back key and touches outside close the menu. The background drawable
        // set below is what lets outside touches dismiss it on older platform versions.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.color.transparent))
        popupWindow.setOnDismissListener { callback.onDismiss() }
    }

    private fun bindAccount(view: View) = view.setOnClickListener {
        popupWindow.dismiss()
        callback.onClickAccount(simpleLoginId)
    }

    private fun bindOtn(view: View) {
        // Checks the global group state, not simpleLoginId, once when the menu is built. A hidden
        // row gets no click listener.
        if (NidLoginManager.isGroupId()) {
            view.visibility = View.GONE
            return
        }
        view.setOnClickListener {
            popupWindow.dismiss()
            callback.onClickOTN()
        }
    }

    private fun bindLogout(view: View) = view.setOnClickListener {
        popupWindow.dismiss()
        callback.onClickLogout()
    }

    private fun bindDelete(view: View) = view.setOnClickListener {
        popupWindow.dismiss()
        callback.onClickDelete(simpleLoginId)
    }

    /** Shows the menu under the anchor, moved by the offsets given in dp. */
    fun showAsDropDown(anchor: View, xOffsetDp: Float, yOffsetDp: Float) {
        // Offsets are converted like the width: at density 3.0, an xOffsetDp of -8 becomes -24 px.
        popupWindow.showAsDropDown(anchor, dp(xOffsetDp), dp(yOffsetDp))
    }

    fun dismiss() = popupWindow.dismiss()

    /**
     * toInt truncates toward zero, e.g. 145 dp at density 1.5 is 217.5 px and becomes 217.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    companion object {
        const val TAG = "NidSimpleMenuPopupWindow"
        private const val WIDTH_DP = 145F
    }
}
