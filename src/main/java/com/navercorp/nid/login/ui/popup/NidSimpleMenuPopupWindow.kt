package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId

/**
 * The menu of one simple-login id row (it takes the place of NidSimpleLoginPopup,
 * NidSimpleLogoutPopup and NidSimpleNonTokenPopup). LOGIN: the logged-in id that holds a token
 * (account, one-time number, logout, delete). LOGOUT: a kept id that is not logged in (delete).
 * NON_TOKEN: the logged-in id without a token (account, one-time number, logout). Group ids get no
 * one-time number. Each item dismisses the menu before it calls back.
 */
class NidSimpleMenuPopupWindow(
    private val context: Context,
    type: Type,
    private val simpleLoginId: NidSimpleLoginId,
    private val callback: Callback,
) {
    enum class Type { LOGIN, LOGOUT, NON_TOKEN }

    interface Callback {
        fun onClickAccount(simpleLoginId: NidSimpleLoginId)

        fun onClickDelete(simpleLoginId: NidSimpleLoginId)

        fun onClickLogout()

        fun onClickOTN()

        fun onDismiss()
    }

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    private val popupWindow = PopupWindow(context)

    init {
        if (type != Type.LOGOUT) {
            addItem(R.string.nid_simple_menu_account) { callback.onClickAccount(simpleLoginId) }
            if (!NidLoginManager.isGroupId()) {
                addItem(R.string.nid_simple_menu_otn) { callback.onClickOTN() }
            }
            addItem(R.string.nid_simple_menu_logout) { callback.onClickLogout() }
        }
        if (type != Type.NON_TOKEN) {
            addItem(R.string.nid_simple_menu_delete) { callback.onClickDelete(simpleLoginId) }
        }

        popupWindow.contentView = content
        popupWindow.width = dp(145f)
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.color.transparent))
        popupWindow.setOnDismissListener { callback.onDismiss() }
    }

    private fun addItem(textRes: Int, action: () -> Unit) {
        val item = TextView(context).apply {
            setText(textRes)
            setTextColor(Color.BLACK)
            setPadding(dp(16f), dp(12f), dp(16f), dp(12f))
            setOnClickListener {
                popupWindow.dismiss()
                action()
            }
        }
        content.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    /** Drops the menu from anchor, moved by xOffDp and yOffDp (in dp). */
    fun showAsDropDown(anchor: View, xOffDp: Float, yOffDp: Float) {
        popupWindow.showAsDropDown(anchor, dp(xOffDp), dp(yOffDp))
    }
}
