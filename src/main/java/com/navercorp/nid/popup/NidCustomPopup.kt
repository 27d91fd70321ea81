/*
 * Builds an AlertDialog from the Builder's title and button string resources and the content view.
 * Once the dialog is shown, it replaces each button's click handling, so a tap closes the dialog
 * before the caller's listener runs. A resource id of 0 leaves that title or button out. The view
 * and the button descriptions must be set before show(), which reads them. show() keeps the last
 * dialog it made for dismiss().
 */
package com.navercorp.nid.popup

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The SDK's two-button popup: an optional title, the content view the caller sets, and positive /
 * negative buttons that hand the tapped button to their listeners and close the popup.
 */
class NidCustomPopup private constructor(private val builder: Builder) {
    /**
     * Set by show() and used by dismiss(); until the first show it is null and dismiss() does
     * nothing.
     */
    private var dialog: AlertDialog? = null
    private var positiveDescription: String? = null
    private var negativeDescription: String? = null

    /** The popup's content, shown between the title and the buttons. */
    var view: View? = null

    fun setButtonDescription(positive: String?, negative: String?) {
        positiveDescription = positive
        negativeDescription = negative
    }

    fun show(cancelable: Boolean = true) {
        val context = builder.context
        val alert = AlertDialog.Builder(context).apply {
            if (builder.titleResId != 0) setTitle(builder.titleResId)
            view?.let { content ->
                (content.parent as? android.view.ViewGroup)?.removeView(content)
                setView(content)
            }
            if (builder.positiveResId != 0) setPositiveButton(builder.positiveResId, null)
            if (builder.negativeResId != 0) setNegativeButton(builder.negativeResId, null)
            setCancelable(cancelable)
        }.create()
        // getButton returns the buttons only once the dialog is shown, so they are bound in the
        // show listener.
        alert.setOnShowListener {
            bindButton(alert, DialogInterface.BUTTON_POSITIVE, positiveDescription, builder.positiveListener)
            bindButton(alert, DialogInterface.BUTTON_NEGATIVE, negativeDescription, builder.negativeListener)
        }
        dialog = alert
        alert.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun bindButton(alert: AlertDialog, which: Int, description: String?, listener: View.OnClickListener?) {
        val button = alert.getButton(which) ?: return
        if (description != null) button.contentDescription = description
        // This listener replaces the dialog's own handling, so dismissing here keeps a tap closing
        // the popup before the caller's listener gets the tapped button.
        button.setOnClickListener { clicked ->
            alert.dismiss()
            listener?.onClick(clicked)
        }
    }

    class Builder(internal val context: Context) {
        @StringRes internal var titleResId: Int = 0
        @StringRes internal var positiveResId: Int = 0
        @StringRes internal var negativeResId: Int = 0
        internal var positiveListener: View.OnClickListener? = null
        internal var negativeListener: View.OnClickListener? = null

        fun setTitle(@StringRes resId: Int): Builder = apply { titleResId = resId }

        fun setPositiveButton(@StringRes resId: Int, listener: View.OnClickListener): Builder = apply {
            positiveResId = resId
            positiveListener = listener
        }

        fun setNegativeButton(@StringRes resId: Int, listener: View.OnClickListener): Builder = apply {
            negativeResId = resId
            negativeListener = listener
        }

        fun build(): NidCustomPopup = NidCustomPopup(this)
    }
}
