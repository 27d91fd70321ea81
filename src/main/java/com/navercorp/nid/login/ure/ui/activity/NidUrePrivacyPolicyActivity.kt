/*
 * Shows a privacy policy screen whose only action is an exit control that closes it. The view
 * binding is created in onCreate, used by initView and the focus setup, and cleared in onDestroy.
 * onResume then moves accessibility focus to the logo after a short delay. Most of the setup
 * defines a circular focus order across the screen's six views.
 */
package com.navercorp.nid.login.ure.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.Button
import app.login.binding.OnboardingBinding
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.core.ext.expandClickableArea
import com.navercorp.nid.login.R
import com.navercorp.nid.utils.setAccessibilityInfo

@Suppress("unused")
class NidUrePrivacyPolicyActivity : NidActivityBase() {
    /**
     * Non-null only between onCreate and onDestroy. The delayed focus action reads it with safe
     * calls because it may run after the field is cleared.
     */
    private var binding: OnboardingBinding? = null

    private fun initView() {
        binding!!.exit.apply {
            expandClickableArea(12, 12, 12, 12)
            setOnClickListener { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field must be assigned before initView runs, because initView dereferences it with
        // !!.
        val binding = OnboardingBinding.inflate(layoutInflater).also { this.binding = it }
        setContentView(binding.root)
        initView()
        with(binding) {
            logo.apply {
                setAccessibilityInfo("")
                contentDescription = getString(R.string.privacy_policy_logo_description)
            }
            exit.apply {
                setAccessibilityInfo(Button::class.java.name)
                contentDescription = getString(R.string.privacy_policy_exit_description)
            }
            // Moving right goes from logo to exit, title, description1, description2, description3
            // and back to logo. The left assignments below reverse that cycle exactly.
            logo.nextFocusRightId = exit.id
            description3.nextFocusRightId = logo.id
            exit.nextFocusRightId = title.id
            title.nextFocusRightId = description1.id
            description1.nextFocusRightId = description2.id
            description2.nextFocusRightId = description3.id
            description3.nextFocusLeftId = description2.id
            description2.nextFocusLeftId = description1.id
            description1.nextFocusLeftId = title.id
            title.nextFocusLeftId = exit.id
            exit.nextFocusLeftId = logo.id
            logo.nextFocusLeftId = description3.id
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The focus event is posted 100 ms later instead of being sent directly, so it can fire
        // after onDestroy; that is why it uses binding?.
        binding!!
            .root
            .postDelayed(
                /* action = */ { binding?.logo?.sendAccessibilityEvent(TYPE_VIEW_FOCUSED) },
                /* delayMillis = */ 100L,
            )
    }

    companion object {
        const val TAG = "NidUrePrivacyPolicyActivity"

        /**
         * With SINGLE_TOP, launching while this screen is already on top reuses it instead of
         * stacking a second copy.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, NidUrePrivacyPolicyActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }
}
