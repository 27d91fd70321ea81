/*
 * Serves as a base for full-screen dialog fragments. It builds a ComponentDialog whose back
 * presses go to an overridable hook. Once the view exists, it stretches the dialog window over the
 * whole screen with a transparent, undimmed background. The default hook does nothing, so unless a
 * subclass overrides it, back does not close the dialog. DismissCallback is a stateless Parcelable
 * whose onDismiss subclasses can override.
 */
package com.navercorp.nid.base.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment

@Keep
open class NidFullDialogBase : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ComponentDialog(requireContext(), theme)
        // With the dialog as lifecycle owner, the callback is dropped when the dialog is
        // destroyed; it is enabled from the start, so it consumes every back press.
        dialog.onBackPressedDispatcher.addCallback(dialog, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackButtonPressed()
            }
        })

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    open fun onBackButtonPressed() {

    }

    @Keep
    open class DismissCallback() : Parcelable {
        /**
         * Nothing is written or read, so unparceling through CREATOR yields a base DismissCallback
         * whose onDismiss does nothing.
         */
        constructor(parcel: Parcel) : this() {
        }

        open fun onDismiss() {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DismissCallback> {
            override fun createFromParcel(parcel: Parcel): DismissCallback {
                return DismissCallback(parcel)
            }

            override fun newArray(size: Int): Array<DismissCallback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
