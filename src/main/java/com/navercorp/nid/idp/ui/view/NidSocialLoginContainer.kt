/*
 * Hosts the Google, LINE and Facebook round login buttons and wires each one to an identity
 * provider. Setup runs once, at construction: a button whose provider is absent gets no logo and
 * no click handler. Each click first checks whether another simple-login account may be added. For
 * Google and LINE, the provider's availability check then reports to a status callback, which may
 * call launch with the launcher the host set earlier.
 */
package com.navercorp.nid.idp.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.R
import com.navercorp.nid.login.popup.LoginNoticeDialog
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.popup.NidCustomPopup
import app.login.binding.SocialLoginBinding
import kotlin.jvm.JvmOverloads
import providers.IdpActionProvider

internal class NidSocialLoginContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0, defStyleRes: Int = 0): ConstraintLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * Inflated with attachToParent set to true, so the three buttons become children of this
     * layout.
     */
    private val binding: SocialLoginBinding = SocialLoginBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by the host and read by the status callbacks when a provider check returns, so they only
     * take effect if they are set before a click.
     */
    internal var customToastCallback: NidLoginModalView.StringCallback? = null
    internal var googleLauncher: ActivityResultLauncher<Intent>? = null
    internal var lineLauncher: ActivityResultLauncher<Intent>? = null

    init {
        setupGoogleButton()
        setupLineButton()
        setupFacebookButton()
    }

    private fun setupFacebookButton() {
        val facebookIDP = IdpActionProvider().facebookAction() ?: return
        binding.facebookLogin.setLogo(facebookIDP.idpInfo().iconResourceIdForRoundedButton, facebookIDP.idpInfo().iconDescription)
        binding.facebookLogin.setClickListener {
            // When adding is not allowed, the notice dialog shows; otherwise the account-limit
            // popup opens, and this button starts no login itself.
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(binding.facebookLogin.context)) {
                LoginNoticeDialog(binding.facebookLogin.context).show()
            } else {
                NidCustomPopup.Builder(binding.facebookLogin.context)
                    .setTitle(R.string.simple_login_max_limit_title)
                    .setPositiveButton(R.string.simple_login_max_limit_how_to_confirm_membership) { openMembershipHelp(binding.facebookLogin) }
                    .setNegativeButton(R.string.simple_login_max_limit_btn_cancel, ::ignoreClick)
                    .build()
                    .show()
            }
        }
    }

    private fun ignoreClick(view: View) {
        // do nothing
    }

    private fun setupGoogleButton() {
        val googleIDP = IdpActionProvider().googleAction() ?: return
        binding.googleLogin.setLogo(googleIDP.idpInfo().iconResourceIdForRoundedButton, googleIDP.idpInfo().iconDescription)
        binding.googleLogin.setClickListener {
            // Refused accounts get the notice dialog; only allowed clicks reach the provider's
            // availability check.
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(binding.googleLogin.context)) {
                LoginNoticeDialog(binding.googleLogin.context).show()
            } else {
                val locale = DeviceUtil.getLocale(context)
                // The device locale goes to the provider check, whose answer arrives in a
                // GoogleLoginStatusCallback that holds this container and button.
                googleIDP.isUnavailable(locale, GoogleLoginStatusCallback(this, binding.googleLogin, googleIDP))
            }
        }
    }

    private fun setupLineButton() {
        val lineIDP = IdpActionProvider().lineAction() ?: return
        binding.lineLogin.setLogo(lineIDP.idpInfo().iconResourceIdForRoundedButton, lineIDP.idpInfo().iconDescription)
        binding.lineLogin.setClickListener {
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(binding.lineLogin.context)) {
                LoginNoticeDialog(binding.lineLogin.context).show()
            } else {
                val locale = DeviceUtil.getLocale(context)
                // Same path as Google, ending in LineLoginStatusCallback.
                lineIDP.isUnavailable(locale, LineLoginStatusCallback(this, binding.lineLogin, lineIDP))
            }
        }
    }

    /**
     * Builds the provider's login intent from the host activity and hands it to the given
     * launcher.
     */
    internal fun launch(launcher: ActivityResultLauncher<Intent>?, provider: IDProviderAction) {
        runCatching {
            // The context must be a ContextThemeWrapper around an AppCompatActivity; otherwise the
            // cast throws, the error is logged and nothing launches.
            val activity = (context as ContextThemeWrapper).baseContext as AppCompatActivity
            val idpIntent = provider.login(activity)
            // A null launcher, which happens when the host never set one, skips the launch without
            // any error.
            launcher?.launch(idpIntent)
        }.onFailure {
            NidNelo.error("NidSocialLoginContainer::launch", it)
        }
    }

    /**
     * Toggles screen-reader focus on all three buttons together, including any left without a
     * provider.
     */
    fun enableAccessibility() {
        binding.googleLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.lineLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.facebookLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun disableAccessibility() {
        binding.googleLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.lineLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.facebookLogin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setCustomToastCallback(callback: NidLoginModalView.StringCallback) {
        customToastCallback = callback
    }

    fun setGoogleLauncher(launcher: ActivityResultLauncher<Intent>?) {
        googleLauncher = launcher
    }

    fun setLineLauncher(launcher: ActivityResultLauncher<Intent>?) {
        lineLauncher = launcher
    }

    companion object {
        /**
         * Opens the membership help page inside the SDK's browser activity, started from the
         * clicked view's context.
         */
        private fun openMembershipHelp(view: View) {
            val intent = NidWebBrowserActivity.createIntent(
                view.context,
                "https://help.example/alias/membership/en.membership_70",
                true
            )
            view.context.startActivity(intent)
        }
    }
}
