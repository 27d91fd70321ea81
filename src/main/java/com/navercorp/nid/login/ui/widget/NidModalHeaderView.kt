package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import auth.user.LoginMethodType

/**
 * The login modals' header: an option icon (the id / password modal's menu, the simple-login
 * modal's new account) and a close icon at the end.
 */
class NidModalHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The option icon of the id / password modal: opens its menu. */
    interface OptionClickListener {
        fun onHeaderOptionClick(view: View)
    }

    /** The option icon of the simple-login modal: adds an account. */
    interface ButtonClickListener {
        fun onNewAccountClick(view: View)
    }

    private val option = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_more) }
    private val close = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        addView(option)
        addView(close)
    }

    /** The close icon runs onClose; the option icon shows for the id / password and simple-login modals. */
    fun setup(type: LoginMethodType, onClose: () -> Unit) {
        option.visibility = if (type == LoginMethodType.LOGIN || type == LoginMethodType.SIMPLE) View.VISIBLE else View.GONE
        close.setOnClickListener { onClose() }
    }

    fun setOptionClickListener(listener: OptionClickListener) {
        option.setOnClickListener { listener.onHeaderOptionClick(it) }
    }

    fun setOption(type: LoginMethodType, listener: ButtonClickListener) {
        option.visibility = if (type == LoginMethodType.SIMPLE || type == LoginMethodType.LOGIN) View.VISIBLE else View.GONE
        option.setOnClickListener { listener.onNewAccountClick(it) }
    }

    fun setOptionIconRotation(rotation: Float) {
        option.rotation = rotation
    }

    /** The option icon leaves its open-menu state. */
    fun hideOptions() {
        option.isSelected = false
    }

    /** The option icon leaves its open-menu state; its rotation follows the menu popup. */
    fun reset() {
        hideOptions()
    }
}
