/*
 * Footer row that opens account and help pages in a web view. Each URL is built from a string
 * template filled with the device locale and device id. The binding is inflated in the constructor
 * and dropped on detach. The account link and its divider are shown only when NidLoginManager
 * reports a logged-in user while the view is being built.
 */
package com.navercorp.nid.login.widget

import app.login.binding.FooterBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.utils.setAccessibilityButtonInfo

class NidFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var _binding: FooterBinding? = null
    /**
     * Cleared on detach. Any access after that throws, so the clicks take their context from the
     * clicked view.
     */
    private val binding get() = _binding!!

    companion object {
        const val TAG = "NidLoginFooterView"
    }

    init {
        // Must run first, because setupViews assigns _binding and the two lines below read
        // binding.
        setupViews()
        binding.footerAccount.setAccessibilityButtonInfo()
        binding.footerHelp.setAccessibilityButtonInfo()
    }

    private fun setupViews() {
        _binding = FooterBinding.inflate(LayoutInflater.from(context), this, true)
        binding.footerAccount.setOnClickListener { view ->
            onAccountClick(view)
        }
        binding.footerHelp.setOnClickListener { view ->
            onHelpClick(view)
        }
        // Checked once, when the view is built, so a later login or logout does not change this
        // visibility.
        if (!NidLoginManager.isLoggedIn()) {
            binding.footerAccount.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
    }

    private fun onAccountClick(view: View) {
        val context = view.context
        // The template's first placeholder gets the locale and the second gets the device id, in
        // that order. onHelpClick builds its URL the same way from footer_help_url.
        val accountUrl = String.format(
            context.getString(R.string.footer_account_url),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context)
        )

        NLoginGlobalUIManager.startWebviewActivity(context, accountUrl, false)
    }

    private fun onHelpClick(view: View) {
        val context = view.context
        val helpUrl = String.format(
            context.getString(R.string.footer_help_url),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context)
        )

        NLoginGlobalUIManager.startWebviewActivity(context, helpUrl, false)
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()

        _binding = null
    }
}
