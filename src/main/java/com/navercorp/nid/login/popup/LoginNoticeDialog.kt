/*
 * Builds and immediately displays a fixed-size notice dialog with a transparent window background,
 * a formatted message and one confirm button that dismisses it.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.utils.DimensionUtil
import app.login.binding.DialogMessageBinding

class LoginNoticeDialog(val context: Context) {
    private val binding = DialogMessageBinding.inflate(LayoutInflater.from(context))
    /**
     * Builder.show() creates and displays the dialog while the object is still being constructed,
     * so it is visible before init runs. binding must be declared above this line so that its root
     * already exists here.
     */
    private val dialog = AlertDialog.Builder(context).setView(binding.root).show()

    init {
        configureDialog()
    }

    private fun configureDialog() {
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Sizes the window to 314 by 148 dp, converted to pixels.
            setLayout(DimensionUtil.dpToPx(314.0f), DimensionUtil.dpToPx(148.0f))
        }
        // Fills the message template's placeholder with the integer 3.
        binding.message.text = String.format(NidAppContext.getString(R.string.notice_dialog_message), 3)
        binding.positive.text = NidAppContext.getString(R.string.notice_dialog_confirm)
        binding.positive.setOnClickListener(::onPositiveClick)
    }

    private fun onPositiveClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Shows the same dialog instance again, for example after a dismiss; no new view is inflated.
     */
    fun show() = dialog.show()
}
