/*
 * Builds a dialog that asks whether to delete an account from the simple-login list, and the
 * builder's show() runs during construction, so the dialog is already visible once the object
 * exists and show() here only reopens it after dismiss(). The cancel button sends its click code
 * and closes the dialog itself. The accept button does nothing until setPositiveListener is
 * called; after that it sends its own code and passes the click to that listener, and nothing here
 * closes the dialog on accept.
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
import com.navercorp.nid.login.databinding.NidDeletePopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class NidDeletePopup(val context: Context) {
    private val binding = NidDeletePopupBinding.inflate(LayoutInflater.from(context))
    private val dialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .show()

    init {
        setupViews()
    }

    private fun setupViews() {
        // 346 dp converted to pixels and truncated by toInt, e.g. 692 px at a density of 2.0; the
        // height follows the content.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 346F, context.resources.displayMetrics).toInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setLayout(width, height)

        binding.title.text = NidAppContext.getString(R.string.nid_delete_popup_title)
        binding.message.text = NidAppContext.getString(R.string.nid_delete_popup_message)
        binding.positive.text = NidAppContext.getString(R.string.nid_delete_popup_positive)
        binding.negative.text = NidAppContext.getString(R.string.nid_delete_popup_negative)

        binding.negative.setOnClickListener { onCancelClick(it) }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setPositiveListener(listener: View.OnClickListener) {
        binding.positive.setOnClickListener {
            sendAcceptClick(listener, it)
        }
    }

    private fun onCancelClick(view: View) {
        NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_CANCEL)
        dialog.dismiss()
    }

    private fun sendAcceptClick(listener: View.OnClickListener, view: View) {
        NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT)
        listener.onClick(view)
    }
}
