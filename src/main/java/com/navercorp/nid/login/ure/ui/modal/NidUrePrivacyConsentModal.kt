/*
 * Shows a bottom sheet asking for privacy consent and reports the outcome once through
 * ConsentCallback.onConsentResult. The sheet cannot be dragged and opens expanded. The agree
 * button reports true. The skip view, the handle and the back key each report false. Every path
 * dismisses the sheet with state loss allowed before calling back. The policy screen opens through
 * launcher, either from the underlined span in openTerm (via PrivacyTermSpan and throttle) or from
 * a click on openTerm itself.
 */
package com.navercorp.nid.login.ure.ui.modal

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.login.binding.TermsSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ure.ui.activity.NidUrePrivacyPolicyActivity
import com.navercorp.nid.utils.EventListener
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.ThrottleUtil

class NidUrePrivacyConsentModal(
    val callback: ConsentCallback
) : BottomSheetDialogFragment() {

    interface ConsentCallback {
        fun onConsentResult(agreed: Boolean)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: TermsSheetBinding? = null
    private val binding get() = _binding!!

    companion object {
        const val TAG = "NidUrePrivacyConsentModalView"
    }

    /**
     * PrivacyTermSpan calls invoke() on this, and its listener builds the policy intent and
     * launches it. The listener reads launcher only when it runs, so declaring launcher after it
     * is fine.
     */
    internal val throttle = ThrottleUtil(1_000L, EventListener {
        NidUrePrivacyPolicyActivity.createIntent(requireContext()).also {
            launcher.launch(it)
        }
    })

    // The policy screen's result is not used.
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the style before the dialog is built, because onCreateDialog passes the resulting
        // theme to BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.privacy_consent_bottom_sheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // With dragging off and the sheet opened expanded, the user cannot swipe the sheet away.
        dialog.behavior.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = false
        }
        // With isCancelable false, outside touches and default back handling do not dismiss the
        // sheet, so the key listener below is the only back path.
        isCancelable = false
        dialog.window?.setDimAmount(0.6f)

        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Dismissing with state loss allowed lets this work even after the host's state is
                // saved. Only the key-up counts, so one press refuses once.
                if (event.action == KeyEvent.ACTION_UP) {
                    dismissAllowingStateLoss()
                    callback.onConsentResult(false)
                }
                // Returning true for both the down and the up event consumes back entirely, so the
                // dialog's own cancel handling never sees it.
                true
            } else {
                false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = TermsSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Moves focus to skip after a 100 ms delay, and does so on every resume, not only the
        // first.
        binding.root.postDelayed({
            binding.skip.requestFocus()
        }, 100L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        setupFocusChain()
    }

    private fun setupFocusChain() {
        val handle = binding.handle
        val skip = binding.skip
        val title = binding.title
        val openTerm = binding.openTerm
        val agree = binding.button

        handle.setAccessibility(
            getString(R.string.privacy_consent_handle_description)
        ) { view -> onHandleClick(view) }
        skip.contentDescription = getString(R.string.privacy_consent_skip_description)
        openTerm.contentDescription = getString(R.string.privacy_consent_open_term_description)
        openTerm.setOnClickListener {
            onOpenTermClick(it)
        }
        agree.setAccessibility(getString(R.string.privacy_consent_button_description))


        // Right moves around a closed loop: skip → title → openTerm → agree → handle → skip. The
        // left links below run the same loop backwards, so pressing left from skip lands on
        // handle.
        skip.nextFocusRightId = title.id
        title.nextFocusRightId = openTerm.id
        openTerm.nextFocusRightId = agree.id
        agree.nextFocusRightId = handle.id
        handle.nextFocusRightId = skip.id

        handle.nextFocusLeftId = agree.id
        agree.nextFocusLeftId = openTerm.id
        openTerm.nextFocusLeftId = title.id
        title.nextFocusLeftId = skip.id
        skip.nextFocusLeftId = handle.id
    }

    private fun onHandleClick(view: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(false)
    }

    private fun setupContent() {
        binding.skip.setOnClickListener { onSkipClick(it) }

        val agreeLabel = requireContext().resources.getString(R.string.privacy_consent_term_link)
        val suffix = requireContext().resources.getString(R.string.privacy_consent_term_suffix)
        // The three spans cover only [0, agreeLabel.length). With a 6-character label and a
        // 10-character suffix, characters 0–5 are clickable, underlined and green, and 6–15 stay
        // plain. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the spans.
        val labelSpannable = SpannableString(agreeLabel + suffix).apply {
            setSpan(PrivacyTermSpan(this@NidUrePrivacyConsentModal), 0, agreeLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UnderlineSpan(), 0, agreeLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#09AA5C")), 0, agreeLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.openTerm.text = labelSpannable
        // Without LinkMovementMethod, touches on the TextView are not passed to the ClickableSpan.
        binding.openTerm.movementMethod = LinkMovementMethod.getInstance()

        binding.button.isEnabled = true
        binding.button.setText(R.string.privacy_consent_agree)
        binding.button.setOnClickListener { onAgreeClick(it) }
    }

    private fun onOpenTermClick(view: View) {
        // This whole-view click opens the policy only when NidSystemInfo reports accessibility on,
        // and it calls launcher directly rather than through throttle.
        if (NidSystemInfo.isAccessibilityEnabled()) {
            NidUrePrivacyPolicyActivity.createIntent(requireContext()).also {
                launcher.launch(it)
            }
        }
    }

    private fun onSkipClick(view: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(false)
    }

    private fun onAgreeClick(view: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(true)
    }

}
