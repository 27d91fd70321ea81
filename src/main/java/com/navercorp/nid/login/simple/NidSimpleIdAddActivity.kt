/*
 * Runs the id / password login that adds an account to the simple-login list. onCreate inflates
 * the layout, hands the intent to NidLoginActivityViewModel and wires the form. It then attaches
 * observers that route each LiveData value to a small handler object built with this activity.
 * executeLogin sends the typed credentials with an OTP and the locale. Answers come back through
 * isLoginCompleted, errorMessage and webViewUrl, while passkey results come from the separate
 * PasskeyViewModel.
 */
package com.navercorp.nid.login.simple

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.login.binding.LoginBinding
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.passkey.ui.viewmodel.PasskeyViewModel
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel

/**
 * Adds an account to the simple-login list: the id / password form (and the passkey button) of
 * the login screen, whose results the handler classes of this package take.
 */
class NidSimpleIdAddActivity : NidActivityBase() {

    /**
     * Set in onCreate and cleared in onDestroy; reading binding outside that span throws a
     * NullPointerException.
     */
    private var _binding: LoginBinding? = null
    val binding: LoginBinding get() = _binding!!

    val viewModel: NidLoginActivityViewModel by viewModels()
    val idAddVm: PasskeyViewModel by viewModels()

    /**
     * Built on the first read of loginCallback, not at construction. The cast throws
     * ClassCastException if the built value is not a LoginBroadcaster.
     */
    private val loginCallbackHolder = lazy(SimpleIdAddViewModelFactory(this))
    val loginCallback: LoginBroadcaster get() = loginCallbackHolder.value as LoginBroadcaster

    val isPasskeyAvailable: Boolean get() = idAddVm.isPasskeyEnabled()
    var isShownPasskeyFocusBubble: Boolean = false

    /** The in-app browser (web login steps); its result only hides the progress. */
    val activityLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs for any result code, so a cancelled browser hides the progress too.
            hideProgress()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the platform refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.parseIntent(intent)
        initView()
        initObserver()
    }

    private fun initView() {
        binding.buttonBack.visibility = if (LoginDefine.SHOW_TITLE_BACKBTN) View.VISIBLE else View.INVISIBLE
        binding.buttonBack.setOnClickListener { finish() }
        binding.loginForm.setCallback(SimpleIdAddFormListener(this))
        // The keyboard's Done action logs in only while the login button is enabled. Returning
        // false otherwise leaves the key to default handling.
        binding.loginForm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.loginButton.isEnabled) {
                executeLogin()
                true
            } else {
                false
            }
        }
        binding.loginButton.setOnClickListener { executeLogin() }
        val passkeyClickHandler = SimpleIdAddClickHandler(this)
        binding.passkeyButton.setOnClickListener { passkeyClickHandler(it) }
    }

    private fun initObserver() {
        val webBrowserOpener = WebBrowserOpener(this)
        viewModel.webViewUrl.observe(this) { webBrowserOpener(it) }

        val loginResultHandler = LoginResultHandler(this)
        val loginFormResetHandler = LoginFormResetHandler(this)
        viewModel.isLoginCompleted.observe(this) {
            loginResultHandler(it)
            loginFormResetHandler(it)
        }

        val errorMessageHandler = ErrorMessageHandler(this)
        // A null message is ignored rather than clearing the shown text.
        viewModel.errorMessage.observe(this) { message ->
            message?.let { errorMessageHandler(it) }
        }

        val passkeyLoginHandler = PasskeyLoginHandler(this)
        idAddVm.getAuthResult().observe(this) { passkeyLoginHandler(it) }

        val errorHandler = SimpleIdAddErrorHandler(this)
        idAddVm.getResultCode().observe(this) { errorHandler(it) }
    }

    private fun executeLogin() {
        val id = binding.loginForm.getInputId()
        val password = binding.loginForm.getInputPassword()
        // The inputs are read before prepareLogin runs. The old message is cleared so a stale
        // error does not sit beside the new attempt. keepSignedIn is always true here.
        binding.loginForm.prepareLogin()
        setErrorMessage(null, null)
        viewModel.loginWithCredentials(
            id,
            password,
            OTPUtil.getOTP(this),
            DeviceUtil.getLocale(this),
            keepSignedIn = true,
            entryPoint = viewModel.entryPoint,
            loginBroadcaster = loginCallback
        )
    }

    /** Title and text on their own lines; both empty hides the message. */
    fun setErrorMessage(title: String?, text: String?) {
        // Empty and null parts are dropped. ("Error", "Retry") gives "Error\nRetry", (null,
        // "Retry") gives "Retry", and (null, "") gives "", which hides the view.
        val message = listOfNotNull(title?.takeIf { it.isNotEmpty() }, text?.takeIf { it.isNotEmpty() })
            .joinToString("\n")
        binding.textErrorMessage.text = message
        binding.textErrorMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
