/*
 * Runs the login screen: an id/password form, a passkey button and identity-provider sign-in, plus
 * routing of results that come back from web views and provider screens. onCreate inflates the
 * binding and then, in order, initData parses the intent into the view model and registers the
 * provider context, initView wires the form and buttons, initObserver routes view-model LiveData
 * to handler objects, and initAccessibility sets descriptions. Credential and provider logins are
 * handed to NidLoginActivityViewModel, and their outcomes return through the observed LiveData.
 * Results of launched screens arrive through the two launchers or onActivityResult, which set this
 * activity's result, start passkey checks or finish. The binding is valid only between onCreate
 * and onDestroy, so delayed work reads the nullable _binding.
 */
package com.navercorp.nid.login.normal

import app.login.binding.LoginScreenBinding
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.accessibility.AccessibilityManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidSdk
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.core.ext.setOnDebouncedClickListener
import com.navercorp.nid.idp.IDPCallback
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.idp.IDPType
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import com.navercorp.nid.login.passkey.ui.viewmodel.PasskeyViewModel
import com.navercorp.nid.login.passkey.ui.widget.PasskeyFocusBubble
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel
import com.navercorp.nid.login.ui.widget.NidLoginFormView
import com.navercorp.nid.login.popup.LoginNoticeDialog
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.NetworkState
import com.navercorp.nid.utils.NidDeviceInfo
import com.navercorp.nid.utils.setAccessibilityInfo
import com.navercorp.nid.webkit.NidWebViewUtil
import java.net.URLEncoder

@Keep
class NidLoginActivity : NidActivityBase() {
    /**
     * Backing field for the inflated layout; it is set in onCreate and cleared at the end of
     * onDestroy.
     */
    private var _binding: LoginScreenBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy, which is why posted runnables read
     * _binding instead.
     */
    val binding get() = _binding!!
    
    internal val viewModel: NidLoginActivityViewModel by viewModels()
    internal val passkeyViewModel: PasskeyViewModel by viewModels()
    /**
     * Tracks the last keyboard state seen by keyboardListener so each open or close is handled
     * once, not on every layout pass.
     */
    private var isKeyboardOpen: Boolean = false
    /**
     * Makes the passkey focus bubble appear at most once for each instance of this activity.
     */
    private var isShowedFocusBubble: Boolean = false
    
    internal val focusBubble: PasskeyFocusBubble by lazy(PasskeyButtonWrapperProvider(this))
    internal val broadcastSender: LoginBroadcaster by lazy(LoginViewFactory(this))
    /**
     * Lazy, so the height is first read when the layout listener runs rather than during
     * construction.
     */
    private val screenHeight: Int by lazy(DisplayHeightProvider(this))
    
    /**
     * True only when accessibility is enabled and touch exploration is on; the error-message focus
     * request depends on it.
     */
    val isAccessibilityServiceActive: Boolean
        get() {
            val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            return am.isEnabled && am.isTouchExplorationEnabled
        }

    
    /**
     * Registered in onResume and removed in onPause. On each layout pass it compares the visible
     * window frame with screenHeight: a frame bottom above that height counts as the keyboard
     * being open. For example, with a height of 2400 px and a visible bottom of 1500 px the
     * keyboard is marked open; once the bottom is back at 2400 it is marked closed.
     */
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)

        if (screenHeight > r.bottom) {
            if (!isKeyboardOpen) {
                NidLog.d(TAG, "IME - Keyboard opened.")
                isKeyboardOpen = true
            }
        } else {
            if (isKeyboardOpen) {
                NidLog.d(TAG, "IME - Keyboard closed.")
                isKeyboardOpen = false

                // On API 33 or later with an external keyboard attached, the on-screen keyboard
                // closing leaves form focus alone, so typing can continue on the hardware
                // keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && NidDeviceInfo.hasExternalKeyboard()) {
                    return@OnGlobalLayoutListener
                }

                // Clearing focus after the keyboard closes removes the cursor from the id and
                // password fields.
                binding.loginForm.clearInputFocus()
                binding.loginForm.clearFocus()
            }
        }
    }

    /**
     * Shows the text that the error code resolves to for this context, and does nothing when that
     * text is null or empty. Unlike the two-string overload, it does not clear an earlier message
     * first.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        val message: CharSequence? = loginErrorCode.getValue(this)

        if (!message.isNullOrEmpty()) {
            binding.textErrorMessage?.let {
                it.visibility = View.VISIBLE
                it.text = message
                requestErrorMsgFocus()
            }
        }
    }

    /**
     * Callers pass a result title as code. A title of "T" and a text of "msg" produce "T\nmsg". A
     * title alone or a text alone is shown as is. When both are null or empty, only the clearing
     * done by removeErrorMessage takes effect.
     */
    internal fun setErrorMessage(code: String?, resultText: String?) {
        removeErrorMessage()

        val title = code?.takeIf { it.isNotEmpty() }
        val text = resultText?.takeIf { it.isNotEmpty() }

        val message = when {
            title != null && text != null -> "$title\n$text"
            title != null -> title
            text != null -> text
            else -> null
        }

        message?.takeIf { it.isNotEmpty() }?.let { content ->
            binding.textErrorMessage.apply {
                visibility = View.VISIBLE
                this.text = content
                requestErrorMsgFocus()
            }
        }
    }

    /**
     * Hides the error view and empties it; it runs before every login attempt and before every new
     * two-string message.
     */
    private fun removeErrorMessage() {
        binding.apply {
            textErrorMessage.visibility = View.GONE
            textErrorMessage.text = ""
        }
    }

    /**
     * The one-second delay lets the screen settle before focus moves, so a screen reader announces
     * the error. The runnable reads _binding because the activity may be destroyed before it runs.
     */
    private fun requestErrorMsgFocus() {
        if (isAccessibilityServiceActive) {
            binding.textErrorMessage.postDelayed({
                _binding?.textErrorMessage?.requestFocus()
            }, 1000)
        }
    }

    /**
     * The view model must parse the intent first, because fullUrl, passedId and the other flags
     * read later come from that parse.
     */
    private fun initData() {
        viewModel.parseIntent(intent)
        
        // Registers the provider context with this activity and the launcher; the launcher hands
        // its results back through IDPLoginContext.getInstance(). The instance is cleared in
        // onDestroy.
        IDPLoginContext.setInstance(IDPLoginContext(this, launcher, object : IDPCallback {
            override fun onSuccess(idpType: IDPType, token: String?, identifyKey: String?, idToken: String?) {
                // Packs the provider values into an Intent under the same keys that
                // processSnsLoginOnActivityResult reads when isJoin is true.
                val intent = Intent()
                intent.putExtra("SNS_NAME", idpType.toString())
                intent.putExtra("SNS_TOKEN", token)
                intent.putExtra("SNS_ID", identifyKey)
                intent.putExtra("SNS_ID_TOKEN", idToken)

                processSnsLoginOnActivityResult(true, false, intent)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                // Code 700 shows the message supplied with the failure, 701 shows nothing, -1 and
                // 0 have their own string resources, and every other code gets a generic error
                // toast.
                when (errorCode) {
                    -1 -> {
                        NidAppContext.toast(R.string.idp_login_error)
                    }
                    0 -> {
                        NidAppContext.toast(R.string.idp_login_failed)
                    }
                    700 -> {
                        NidAppContext.toast(msg ?: "SNS error")
                    }
                    701 -> {
                    }
                    else -> {
                        NidAppContext.toast(R.string.idp_other_error)
                    }
                }
            }
        }))

        val landingUrl = viewModel.fullUrl
        if (NidWebViewUtil.isRealNameUrl(landingUrl)) {
            binding.viewFoundAndJoin.setRealName(true)
        }

        // Autofill is turned on for the form only when the system service is enabled and the SDK
        // flag allows it; otherwise the form is told to disable it. executeLogin applies the same
        // test before committing.
        val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager
        if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
            NidLog.d(TAG, "initView() | isEnableAutofill()")
            binding.loginForm.enableAutofill()
        } else {
            binding.loginForm.disableAutofill()
        }
    }

    /**
     * Each LiveData feeds a handler object built with this activity. All six are observed with
     * this activity as owner and removed again explicitly in onDestroy.
     */
    private fun initObserver() {
        val webBrowserLauncherHandler = WebBrowserLaunchHandler(this)
        viewModel.webViewUrl.observe(this) {
            webBrowserLauncherHandler(it)
        }

        val loginCompletedHandler = LoginCompletedHandler(this)
        viewModel.isLoginCompleted.observe(this) {
            loginCompletedHandler(it)
        }

        val loginFailedHandler = LoginFailedHandler(this)
        viewModel.isLoginFailed.observe(this) {
            loginFailedHandler(it)
        }

        val errorMessageHandler = ErrorMessageHandler(this)
        viewModel.errorMessage.observe(this) {
            errorMessageHandler(it)
        }

        val passkeyLoginHandler = PasskeyLoginHandler(this)
        passkeyViewModel.getAuthResult().observe(this) { result ->
            passkeyLoginHandler(result)
        }
        val passkeyResultHandler = PasskeyResultHandler(this)
        passkeyViewModel.getResultCode().observe(this) { code ->
            passkeyResultHandler(code)
        }
    }


    private fun initView() {
        binding.run {
            buttonBack.apply {
                // The back button stays INVISIBLE rather than GONE when hidden, so it keeps its
                // layout space.
                visibility = if (LoginDefine.SHOW_TITLE_BACKBTN) View.VISIBLE else View.INVISIBLE
                setOnClickListener {
                    NidNClicks.send(NClickCode.LOG_BACK_PRESS)
                    finish()
                }
            }

            loginForm?.run {
                setNClickCodes(
                    NClickCode.LOG_INPUT_ID,
                    NClickCode.LOG_INPUT_PW
                )
                // The keyboard Done action starts a login only while the login button is enabled,
                // so the keyboard path follows the same validity state as the button. Returning
                // false lets the system handle other actions.
                setOnEditorActionListener { _, actionId, _ ->
                    return@setOnEditorActionListener when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            if (!binding.loginButton.isEnabled) {
                                false
                            } else {
                                executeLogin()
                                true
                            }
                        }
                        else -> false
                    }
                }

                setCallback(object : NidLoginFormView.LoginFormListener {
                    // Called by the form view to enable the button: the label is rebuilt as a
                    // SpannableString bolded over its full length, and the enabled colour is
                    // applied.
                    override fun enableLoginButton() {
                        binding.loginButton?.apply {
                            val text_loginBtn = getString(R.string.login_button)
                            val ss = SpannableString(text_loginBtn)
                            binding.loginButton.isEnabled = true
                            setTextColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.login_button_enabled
                                )
                            )
                            ss.setSpan(StyleSpan(Typeface.BOLD), 0, text_loginBtn.length, 0)
                            text = ss
                        }
                    }

                    // Mirror of enableLoginButton: disables the button, applies the disabled
                    // colour and sets a normal-weight span.
                    override fun disableLoginButton() {
                        binding.loginButton?.apply {
                            val text_loginBtn = getString(R.string.login_button)
                            val ss = SpannableString(text_loginBtn)
                            binding.loginButton.isEnabled = false
                            setTextColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.login_button_disabled
                                )
                            )
                            ss.setSpan(StyleSpan(Typeface.NORMAL), 0, text_loginBtn.length, 0)
                            text = ss
                        }
                    }

                    override fun showKeyboard(anchorView: View) {
                        NidLog.d(
                            TAG,
                            """
                        onFocusable()
                        view: $anchorView
                    """.trimIndent()
                        )
                        val imm =
                            binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // SHOW_IMPLICIT asks for the soft keyboard as a non-explicit request for
                        // the given anchor view.
                        imm.showSoftInput(anchorView, InputMethodManager.SHOW_IMPLICIT)
                    }

                    // When the id field gets focus and passkeys are enabled, the bubble is shown
                    // the first time only. In every other case it is dismissed.
                    override fun onFocusChanged(isIdFirstRespond: Boolean) {
                        if (isIdFirstRespond) {
                            if (passkeyViewModel.isPasskeyEnabled()) {
                                if (!isShowedFocusBubble) {
                                    isShowedFocusBubble = true
                                    focusBubble.show()
                                }
                            } else {
                                focusBubble.dismiss()
                            }
                        } else {
                            focusBubble.dismiss()
                        }
                    }

                })

                // Sets the initial focus: the password field when an id was passed in, else the
                // passkey button when passkeys are enabled, else the id field. initAccessibility
                // later posts a focus on the id field one second after creation.
                if (!viewModel.passedId.isNullOrEmpty()) {
                    binding.loginForm.focusPassword()
                } else if (passkeyViewModel.isPasskeyEnabled()) {
                    binding.passkeyButton.requestFocus()
                } else {
                    binding.loginForm.focusId()
                }
            }

            loginButton?.apply {
                // A null transformation method shows the label exactly as set, so the spans built
                // in the form callbacks are kept.
                transformationMethod = null
                setOnClickListener {
                    // The click event code depends on whether the device is Korean; executeLogin
                    // runs either way.
                    if (DeviceUtil.isKorean(this@NidLoginActivity)) {
                        NidNClicks.send(NClickCode.LOG_LOGIN_BUTTON)
                    } else {
                        NidNClicks.send(NClickCode.LEN_LOGIN_BUTTON)
                    }
                    executeLogin()
                }
            }

            passkeyButton?.apply {
                showDefaultText()
                // The debounced listener drops rapid repeat taps on the passkey button.
                setOnDebouncedClickListener(
                    handler = PasskeyButtonClickHandler(this@NidLoginActivity)
                )

                // The passkey button is hidden when the SDK-wide passkey flag is off, whatever the
                // view model reports.
                if (!NidSdk.isPasskeyEnabled) {
                    visibility = View.GONE
                }
            }

            // Social login buttons are hidden on Korean devices and whenever social login is
            // disabled in the SDK, and shown only when neither holds.
            socialLoginContainer?.visibility = if (DeviceUtil.isKorean(this@NidLoginActivity) || !NaverLoginSdk.isEnableSocialLogin) {
                View.GONE
            } else {
                View.VISIBLE
            }

            viewFooter.apply {
                // The footer is hidden when AppUtil's host-app check returns true, and otherwise
                // keeps its layout visibility.
                if (AppUtil.isNaverSearchApp()) {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun initAccessibility() {
        binding.buttonBack.contentDescription = getString(R.string.back_button_description)
        binding.logo.apply {
            setAccessibilityInfo("")
        }
        // Runs one second after creation and reads _binding so it does nothing once the view is
        // gone.
        binding.loginForm.postDelayed({
            _binding?.loginForm?.focusId()
        }, 1000)
    }

    /**
     * Reads the id and password, commits autofill when it is enabled so the saved entry is
     * updated, prepares the form and clears the old error. It then takes one of three paths: a
     * notice dialog when this id cannot be added as a simple-login account, a direct login when an
     * authenticator is on internal memory, or a popup that lets the user either proceed anyway or
     * open this app's settings.
     */
    private fun executeLogin() {
        NidLog.d(TAG, "executeLogin()")

        val id: String = binding.loginForm.getInputId()
        val password: String = binding.loginForm.getInputPassword()

        val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager
        if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
            autofillManager.commit()
        }

        binding.loginForm?.prepareLogin()
        removeErrorMessage()
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(this@NidLoginActivity, id)) {
            LoginNoticeDialog(this@NidLoginActivity).show()
        }
        else if (NidAccountManager.isAnyAuthenticatorOnInternalMem(this@NidLoginActivity)) {
            tryNormalLogin(id, password, isAddIdAuthOnly = viewModel.isAuthOnly)
        } else {
            val message = binding.root.context.getString(R.string.authenticator_internal_memory_required)
            showPopup(
                message,
                R.string.proceed_login, { dialog: DialogInterface?, which: Int ->
                    tryNormalLogin(id, password, isAddIdAuthOnly = viewModel.isAuthOnly)
                },
                R.string.app_settings) { dialog: DialogInterface?, which: Int ->
                val packageUri = Uri.parse("package:$packageName")
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
                startActivity(intent)
            }
        }
    }

    /**
     * Default arguments make the keep-signed-in and simple-login flags true. Only isAddIdAuthOnly
     * is supplied by the caller, from the view model's auth-only flag.
     */
    private fun tryNormalLogin(
        loginId: String, loginPw: String,
        isAutoLogin: Boolean = true,
        isSimpleLogin: Boolean = true,
        isAddIdAuthOnly: Boolean
    ) {
        NidLog.d(
            TAG, """
            tryNormalLogin()
            isAutoLogin: $isAutoLogin
            isSimpleLogin: $isSimpleLogin
            isAddIdAuthOnly: $isAddIdAuthOnly
        """.trimIndent()
        )

        // When checkConnectivity reports no connection the method stops. The lambda calls
        // tryNormalLogin again with the same arguments once it is invoked with true, so the
        // attempt resumes after connectivity returns.
        val available = NetworkState.checkConnectivity(this@NidLoginActivity, true) {
            if (it) {
                tryNormalLogin(
                    loginId,
                    loginPw,
                    isAutoLogin,
                    isSimpleLogin,
                    isAddIdAuthOnly
                )
            }
        }

        if (!available) return

        val otpType = OTPUtil.getOTP(this@NidLoginActivity)

        // Group ids never reach loginWithCredentials. With USE_GROUP_ID on and a normal login, the
        // method returns without a message; otherwise a popup is shown whose text depends on
        // USE_GROUP_ID.
        if (NaverAccount.isGroupId(loginId)) {
            if (!isAddIdAuthOnly && LoginDefine.USE_GROUP_ID) {
                return
            }
            val message: Int
            if (LoginDefine.USE_GROUP_ID) {
                message = R.string.group_id_auth_only_unavailable
            } else {
                message = R.string.group_id_unavailable
            }
            showPopup(message)
            return
        }

        // The locale is required to be non-null here, because the !! below throws if DeviceUtil
        // returns null.
        val locale = DeviceUtil.getLocale(this@NidLoginActivity)
        // The request goes through the view model, and its outcome returns through the
        // isLoginCompleted, isLoginFailed and errorMessage observers. isAutoLogin becomes
        // keepSignedIn.
        viewModel.loginWithCredentials(
            loginId,
            loginPw,
            otpType,
            locale!!,
            null,
            keepSignedIn = isAutoLogin,
            entryPoint = viewModel.entryPoint,
            loginBroadcaster = broadcastSender
        )
    }

    /**
     * An empty or null token stops here with a toast; otherwise the provider type is mapped and
     * the login is sent through the view model, with a null id token sent as "".
     */
    private fun trySnsLogin(
        idpType: IDPType,
        userId: String?, token: String?, idToken: String?,
        isJoinNeedUpdate: Boolean
    ) {
        if (token.isNullOrEmpty()) {
            NidAppContext.toast(R.string.idp_token_missing)
        } else {
            // The when has no else branch, so it covers every IDPType constant, mapping each to
            // the NidIDPType of the same name.
            val nidIdpType: NidIDPType = when (idpType) {
                IDPType.GOOGLE -> NidIDPType.GOOGLE
                IDPType.LINE -> NidIDPType.LINE
                IDPType.NONE -> NidIDPType.NONE
            }

            val otpType = OTPUtil.getOTP(this)
            viewModel.loginWithIdp(
                nidIdpType,
                userId,
                token,
                idToken ?: "",
                isJoinNeedUpdate,
                otpType,
                broadcastSender
            )
        }
    }

    /**
     * isJoin true means the values come fresh from the provider callback's Intent; they are
     * logged, the token is URL-encoded, and all three are saved as the last attempt. isJoin false
     * ignores data and reloads the values saved by an earlier attempt, leaving idToken as "".
     * isJoinNeedUpdate is passed through to the login request.
     */
    private fun processSnsLoginOnActivityResult(
        isJoin: Boolean,
        isJoinNeedUpdate: Boolean, data: Intent?
    ) {
        NidLog.d("IDP_ENABLE", "called processSnsLoginOnActivityResult()")
        var idpType: IDPType? = null
        var token: String? = ""
        var userId: String? = null
        var idToken: String? = ""
        if (isJoin) {
            // Values delivered by the IDP callback
            idpType = IDPType.fromString(data?.getStringExtra("SNS_NAME"))
            userId = data?.getStringExtra("SNS_ID")
            idToken = data?.getStringExtra("SNS_ID_TOKEN")
            NidLog.d("IDP_ENABLE", "idpType : $idpType")
            NidLog.d("IDP_ENABLE", "snsId : $userId")
            // Only whether the id token is empty is logged, never its value.
            NidLog.d("IDP_ENABLE", "snsIdToken : ${if (idToken.isNullOrEmpty()) "empty" else "****"}")

            // If encoding throws, for example when the token extra is missing, token keeps its
            // initial "", the error is toasted, and trySnsLogin then stops with the missing-token
            // toast.
            val result = runCatching {
                token = URLEncoder.encode(data?.getStringExtra("SNS_TOKEN"), "UTF-8")
            }
            result.exceptionOrNull()?.let { e ->
                NidLog.e(TAG, "encoding failed, msg:${e.message}")
                NidAppContext.toast("SNS encoding error, msg:${e.message}")
            }
            // Saving the provider, token and user id lets a later web-view result code resume this
            // login with isJoin set to false.
            IDPPreferenceManager.setLastTryIdProvider(idpType.toString())
            IDPPreferenceManager.setLastTryAccessToken(token)
            IDPPreferenceManager.setLastTryUserId(userId)
        } else {
            // Values saved from the last IDP attempt
            idpType = IDPType.fromString(IDPPreferenceManager.getLastTryIdProvider())
            token = IDPPreferenceManager.getLastTryAccessToken()
            userId = IDPPreferenceManager.getLastTryUserId()
        }

        // The provider type must be non-null at this point, or the !! throws.
        trySnsLogin(idpType!!, userId, token, idToken, isJoinNeedUpdate)
    }

    @Keep
    companion object {
        const val TAG: String = "NidLoginActivity"
        
        const val INTENT_IS_EXPOSURE_ID_WHEN_NORMAL_LOGIN: String =
            "is_exposure_id_when_normal_login"

        const val INTENT_LANDING_URL: String = "landing_url"
        const val INTENT_FULL_URL: String = "full_url"
        
        /**
         * Returns an intent that starts this Activity.
         */
        fun getIntent(context: Context, isIdFieldEnable: Boolean): Intent {
            if (isIdFieldEnable) {
                return Intent(context, NidLoginActivity::class.java).apply {
                    putExtra("is_id_field_enable", true)
                    putExtra("is_auth_only", false)
                }
            } else {
                return getDefaultIntent(context)
            }
        }

        /**
         * All values are sent as extras for viewModel.parseIntent to read; the error title and
         * text let the screen open with a message already prepared.
         */
        fun getIntent(
            context: Context,
            isIdFieldEnable: Boolean,
            id: String?,
            errorTitle: String?,
            errorText: String?,
            isAuthOnly: Boolean,
            referrer: String? = null
        ): Intent {
            return Intent(context, NidLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("error_msg_title", errorTitle)
                putExtra("error_msg_text", errorText)
                putExtra("is_id_field_enable", isIdFieldEnable)
                putExtra("is_auth_only", isAuthOnly)
                putExtra("login_referrer", referrer)
            }
        }

        /**
         * Returns the default intent to call [NidLoginActivity] using Intent.
         */
        fun getDefaultIntent(context: Context): Intent {
            return Intent(context, NidLoginActivity::class.java)
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Every result Intent, null included, goes to the callback
     * stored in the current IDPLoginContext, and nothing happens if that context or its callback
     * is null.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        NidLog.d(TAG, "called launcher")
        val intent = result.data
        val callback = IDPLoginContext.getInstance()
        NidLog.d(TAG, "launcher | callback : ${callback?.callback}")
        callback?.callback?.invoke(intent)
    }

    /**
     * Handles results from browser or web-view screens. A pending passkey request takes priority:
     * the bridge activity is launched and the result code is ignored.
     */
    val webBrowserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        NidLog.d(TAG, """
            webBrowserLauncher
            resultCode: ${result.resultCode}
            data: ${result.data}
        """.trimIndent())

        if (passkeyViewModel.isPendingRequest) {
            val intent = PasskeyBridgeActivity.createIntent(this, false)
            passkeyBridgeLauncher.launch(intent)
            return@registerForActivityResult
        }

        when (result.resultCode) {
            // Both provider join codes resume the provider login from the saved last-attempt
            // values; the second also marks the join as needing an update.
            NidActivityManager.RESULT_IDP_JOIN_SUCCESS -> {
                processSnsLoginOnActivityResult(false, false, null)
            }

            NidActivityManager.RESULT_IDP_JOIN_NEED_UPDATE -> {
                processSnsLoginOnActivityResult(false, true, null)
            }

            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                // Extras are read under these exact key strings; the title and text become the
                // on-screen error.
                val code = result.data?.getStringExtra(" RESULT_CODE")
                val resultTitle = result.data?.getStringExtra(" RESULT_TITLE")
                val resultText = result.data?.getStringExtra(" RESULT_TEXT")
                NidLog.d(TAG, "code: $code, resultText: $resultText")
                setErrorMessage(resultTitle, resultText)
            }

            RESULT_OK -> {
                // A missing Intent or extra counts as not logged in, so no success toast appears.
                val isLoginSuccess = result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) == true

                if (isLoginSuccess) {
                    NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(binding.root.context))
                }

                // For the three matched caller names, this activity returns RESULT_OK with the
                // selected id under "selected_id" and "fullId" when one is present, and
                // RESULT_CANCELED when it is not. Other callers get the child's result code. Any
                // exception falls back to RESULT_CANCELED.
                runCatching {
                    val callingActivityName = callingActivity?.className
                    NidLog.d(TAG, "onActivityResult() | callingActivity : $callingActivityName")
                    val isOAuthAddAccountId = "OAuthLoginAddSimpleIdActivity".equals(
                        callingActivityName, ignoreCase = true
                    ) || "OAuthLoginSelectSimpleIdActivity".equals(callingActivityName, ignoreCase = true) || callingActivityName?.endsWith(".SelectSimpleSignInAccountActivity") == true
                    if (isOAuthAddAccountId) {
                        val selectedId = result.data?.getStringExtra("selected_id")
                        NidLog.d(TAG, "onActivityResult() | selectedId : $selectedId")
                        if (!selectedId.isNullOrEmpty()) {
                            val data = Intent().apply {
                                putExtra("selected_id", selectedId)
                                putExtra("isLoginSuccess", true)
                                putExtra("fullId", selectedId)
                            }
                            setResult(RESULT_OK, data)
                        } else {
                            setResult(RESULT_CANCELED)
                        }
                    } else {
                        setResult(result.resultCode)
                    }
                }.onFailure {
                    setResult(RESULT_CANCELED)
                }

                // If a passkey authentication was in progress, passkeys are re-enabled and the
                // flag is cleared before eligibility is checked again.
                if (passkeyViewModel.isAuthInProgress) {
                    passkeyViewModel.setPasskeyEnabled(true)
                    passkeyViewModel.isAuthInProgress = false
                }
                passkeyViewModel.checkPasskeyEligibility(
                    viewModel.entryPoint,
                    callback = PasskeyAvailabilityHandler(this)
                )
            }
        }
    }

    /**
     * Whatever the bridge activity returns, this activity finishes.
     */
    val passkeyBridgeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        finish()
    }

    /**
     * Runs only when a login cookie is present. A progress indicator is shown at request start and
     * hidden on result or exception. When the parsed response carries an in-app view URL, that URL
     * is opened in a web view.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                this@NidLoginActivity,
                null, false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onResult(resp: ResponseData?) {
                        super.onResult(resp)
                        hideProgress()
                        val res = LoginResult()
                        res.responseData = resp
                        val resultInfo = res.mLoginResultInfo
                        if (resultInfo?.mInAppViewUrl?.isNotEmpty() == true) {
                            NLoginGlobalUIManager.startWebviewActivity(this@NidLoginActivity, resultInfo.mInAppViewUrl, false)
                        }
                    }

                    override fun onRequestStart() {
                        super.onRequestStart()
                        showProgress("")
                    }

                    override fun onExceptionOccured(ex: Exception?) {
                        super.onExceptionOccured(ex)
                        hideProgress()
                    }
                },
                LoginDefine.TIMEOUT
            )
        }
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.i("NidLoginActivity", "onCreate()")
        // The no-title feature is requested before setContentView, since window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = LoginScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initData must run before initView and initObserver, because both read view-model state
        // that parseIntent fills.
        initData()
        initView()
        initObserver()
        initAccessibility()
        NidNClicks.send(NClickCode.LOG_LOGIN_ACTIVITY_VIEW_COUNTER)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // Width in dp is pixels divided by density. For example, 1536 px at density 2.0 gives 768
        // dp, which selects the enlarged logo, size and margins; anything narrower restores
        // wrap_content sizing and the default drawable.
        val widthInDp = displayMetrics.widthPixels / displayMetrics.density

        if (widthInDp >= 768) {
            // 태블릿 로고 이미지 사이즈 확대
            val logo = binding.logo
            val layoutParams = logo.layoutParams
            layoutParams.width = DimensionUtil.dpToPx(155f)
            layoutParams.height = DimensionUtil.dpToPx(30f)
            logo.layoutParams = layoutParams

            // The same layout params object is cast to set margins and then assigned again so the
            // view picks up the change.
            val logoMarginLayoutParams = logo.layoutParams as ViewGroup.MarginLayoutParams
            logoMarginLayoutParams.topMargin = DimensionUtil.dpToPx(48f)
            logoMarginLayoutParams.bottomMargin = DimensionUtil.dpToPx(48f)
            
            logo.layoutParams = logoMarginLayoutParams
            logo.background =
                ContextCompat.getDrawable(logo.context, R.drawable.logo_tablet)
        } else {
            val logo = binding.logo
            val layoutParams = logo.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            logo.layoutParams = layoutParams

            val logoMarginLayoutParams = logo.layoutParams as ViewGroup.MarginLayoutParams
            logoMarginLayoutParams.topMargin = DimensionUtil.dpToPx(18f)
            logoMarginLayoutParams.bottomMargin = DimensionUtil.dpToPx(40f)

            logo.layoutParams = logoMarginLayoutParams
            logo.background =
                ContextCompat.getDrawable(logo.context, R.drawable.logo)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is registered at most once while the
        // activity is in the foreground.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)

        // isKeepSignedIn acts as a one-time guard: on the first resume it is set, the cookie check
        // runs if isCheckUserStatus is true, and a passed id is filled into the form. Later
        // resumes skip this block.
        if (!viewModel.isKeepSignedIn) {
            viewModel.isKeepSignedIn = true
            if (viewModel.isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
            viewModel.passedId?.let { passedId ->
                if (passedId.isNotEmpty()) {
                    binding.loginForm.setId(passedId)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // Progress is hidden on pause so an indicator from the cookie request does not stay up
        // while the activity is not in the foreground.
        hideProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        // Clearing the shared provider context releases this activity and its launcher.
        IDPLoginContext.setInstance(null)
        viewModel.webViewUrl.removeObservers(this)
        viewModel.isLoginCompleted.removeObservers(this)
        viewModel.isLoginFailed.removeObservers(this)
        viewModel.errorMessage.removeObservers(this)
        passkeyViewModel.getAuthResult().removeObservers(this)
        passkeyViewModel.getResultCode().removeObservers(this)
        // The binding is cleared last, after observers are removed; from then on the posted
        // runnables see a null _binding and do nothing.
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NidLog.d(
            "NidLoginActivity", """
            onActivityResult()
            requestCode: $requestCode
            resultCode: $resultCode
            data: $data
        """.trimIndent()
        )

        // Results for any request code other than 2 are only logged and ignored.
        if (requestCode != 2) {
            NidLog.d(
                "NidLoginActivity", """
                onActivityResult()
                requestCode: $requestCode
                resultCode is not NID_WEB_VIEW, so return.
            """.trimIndent()
            )
            return
        }

        if (requestCode == 2) {
            NidLog.d(
                "NidLoginActivity",
                "onActivityResult(requestCode, resultCode, data) | requestCode is NID_WEB_VIEW"
            )

            when (resultCode) {
                NidActivityManager.RESULT_IDP_JOIN_SUCCESS -> {
                    NidLog.d("NidLoginActivity", "onActivityResult()\nresultCode is idpJoinSuccess")
                    processSnsLoginOnActivityResult(false, false, null)
                    return
                }

                NidActivityManager.RESULT_IDP_JOIN_NEED_UPDATE -> {
                    NidLog.d(
                        "NidLoginActivity",
                        "onActivityResult()\nresultCode is idpJoinNeedUpdate"
                    )
                    processSnsLoginOnActivityResult(false, true, null)
                    return
                }

                // finish() is called here, and control then continues to the resultCode check
                // after this block.
                NidActivityManager.RESULT_IDP_UPDATE_SUCCESS -> {
                    NidLog.d(
                        "NidLoginActivity",
                        "onActivityResult()\nresultCode is idpUpdateSuccess"
                    )
                    finish()
                }

                NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                    val code = data?.getStringExtra(" RESULT_CODE")
                    val resultTitle = data?.getStringExtra(" RESULT_TITLE")
                    val resultText = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d(
                        "NidLoginActivity", """
                        onActivityResult()
                        resultCode is NID_WEB_VIEW_AUTH_FAIL
                        code: $code
                        resultTitle: $resultTitle
                        resultText: $resultText
                    """.trimIndent()
                    )
                    setErrorMessage(resultTitle, resultText)
                }

                RESULT_OK -> {
                    // Missing extras default to false; isJoinSuccess changes how the passkey
                    // eligibility check is run.
                    val isLoginSuccess: Boolean =
                        data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) ?: false
                    val isJoinSuccess: Boolean =
                        data?.getBooleanExtra("IS_JOIN_SUCCESS", false) ?: false

                    if (isLoginSuccess) {
                        NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(binding.root.context))
                    }

                    NidLog.d(
                        "NidLoginActivity", """
                        onActivityResult()
                        resultCode is COMMON_LOGIN
                        isLoginSuccess: $isLoginSuccess
                        isJoinSuccess: $isJoinSuccess
                    """.trimIndent()
                    )
                    // Starts the passkey eligibility check with a callback built for this activity
                    // and the join flag. The RESULT_OK branch of the block below also runs after
                    // it.
                    passkeyViewModel.checkPasskeyEligibility(
                        entryPoint = viewModel.entryPoint,
                        isAfterJoin = isJoinSuccess,
                        callback = PasskeyBridgeLauncher(this, isJoinSuccess)
                    )
                }
            }
        }

        // Only RESULT_OK is acted on. The result returned to the caller is chosen the same way as
        // in webBrowserLauncher. Afterwards an enabled legacy callback handler receives the
        // success with this activity; without one, the activity finishes.
        when (resultCode) {
            RESULT_OK -> {
                NidLog.d(
                    "NidLoginActivity",
                    "onActivityResult(requestCode, resultCode, data) | resultCode is COMMON_LOGIN"
                )
                runCatching {
                    val callingActivityName = callingActivity?.className
                    NidLog.d("NidLoginActivity", "onActivityResult() | callingActivity : $callingActivityName")
                    val isOAuthAddAccountId = "OAuthLoginAddSimpleIdActivity".equals(
                        callingActivityName, ignoreCase = true
                    ) || "OAuthLoginSelectSimpleIdActivity".equals(callingActivityName, ignoreCase = true) || callingActivityName?.endsWith(".SelectSimpleSignInAccountActivity") == true
                    if (isOAuthAddAccountId) {
                        val selectedId = data?.getStringExtra("selected_id")
                        NidLog.d(TAG, "onActivityResult() | selectedId : $selectedId")
                        if (!selectedId.isNullOrEmpty()) {
                            val returnData = Intent().apply {
                                putExtra("selected_id", selectedId)
                                putExtra("isLoginSuccess", true)
                                putExtra("fullId", selectedId)
                            }
                            setResult(RESULT_OK, returnData)
                        } else {
                            setResult(RESULT_CANCELED)
                        }
                    } else {
                        setResult(resultCode)
                    }
                }.onFailure {
                    setResult(RESULT_CANCELED)
                }

                if (LoginGlobalStatus.legacyCallbackHandler?.isEnabled() == true) {
                    LoginGlobalStatus.legacyCallbackHandler.onLoginSuccess(this)
                } else {
                    finish()
                }
            }
        }
    }
}
