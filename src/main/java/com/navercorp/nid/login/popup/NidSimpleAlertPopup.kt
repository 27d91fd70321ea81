/*
 * Shows a one-button notice dialog as soon as it is constructed; its message is formatted with the
 * number 3, the OK button only closes it, and show() reopens it.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleAlertPopupBinding

class NidSimpleAlertPopup(val context: Context) {
    private val binding = NidSimpleAlertPopupBinding.inflate(LayoutInflater.from(context))
    private val dialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .show()

    init {
        setupViews()
    }

    private fun setupViews() {
        // 346 dp converted to pixels and truncated, the same width as the delete dialog, with the
        // height following the content.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 346F, context.resources.displayMetrics).toInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setLayout(width, height)

        // The resource string is a format pattern, and the value 3 fills its placeholder.
        binding.message.text = String.format(NidAppContext.getString(R.string.nid_simple_max_popup_message), 3)
        binding.positive.text = NidAppContext.getString(R.string.nid_simple_max_popup_positive)

        binding.positive.setOnClickListener { onOkClick(it) }
    }

    fun show() {
        dialog.show()
    }

    private fun onOkClick(view: View?) {
        dialog.dismiss()
    }
}
