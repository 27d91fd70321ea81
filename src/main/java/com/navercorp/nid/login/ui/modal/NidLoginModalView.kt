/*
 * A bottom-sheet dialog fragment that shows an ID and password login form, an optional passkey
 * button and, when enabled, Google and LINE social login buttons. onViewCreated reads start-up
 * data from the activity-scoped view model, then sets up the views and subscribes to login and
 * passkey LiveData, whose values go to small handler objects built around this fragment. Three
 * activity-result launchers are registered when the fragment is constructed, and their results
 * lead to loginByIDPAccessToken or to a passkey eligibility check. The binding exists only between
 * onCreateView and onDestroyView, and the layout and bottom-sheet callbacks are attached in
 * onResume and detached in onPause.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidSdk
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.core.ext.setOnSingleClickListener
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.R as LoginR
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.passkey.ui.viewmodel.PasskeyViewModel
import com.navercorp.nid.login.passkey.ui.widget.PasskeyFocusBubble
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.toast.NidCustomToast
import com.navercorp.nid.utils.NidDeviceInfo
import app.login.binding.LoginModalBinding
import app.login.broadcast.LoginBroadcaster
import auth.user.LoginMethodType
import popups.FindAndSignUpPopup

class NidLoginModalView : BottomSheetDialogFragment() {
    /**
     * Filled by initData2 and shown once as a custom toast in setupViews when it is not empty.
     */
    private var message: String? = null
    /**
     * Filled by initData2. When it is not empty, setupViews prefills the ID field with it and
     * moves focus to the password field.
     */
    private var passedId: String? = null
    /**
     * Taken from the third value of fetchDataWhenExpiredCase and passed unchanged as isAuthOnly to
     * loginAndGetToken.
     */
    internal var isAuthOnly: Boolean = false
    internal var isLoginRequested: Boolean = false

    // Injected via viewModels delegation
    internal val activityViewModel by activityViewModels<NidModalViewActivityViewModel>()
    /**
     * Scoped to this fragment, so its LiveData is observed in registerObservers with the fragment
     * as lifecycle owner.
     */
    internal val loginViewModel by viewModels<NidLoginModalViewModel>()
    internal val passkeyViewModel by viewModels<PasskeyViewModel>()
    /**
     * Non-null only from onCreateView until the end of onDestroyView. getBinding() and binding!!
     * throw outside that window.
     */
    private var binding: LoginModalBinding? = null
    /**
     * Lazy because requireContext() needs an attached fragment. The same broadcaster instance is
     * passed to every login call.
     */
    internal val idpCallback: LoginBroadcaster by lazy { LoginBroadcaster(requireContext()) }
    internal val isPasskeyEnabled: Boolean by lazy { NidSdk.isPasskeyEnabled }
    /**
     * Registered as property initializers, so registration happens during construction, before the
     * fragment reaches STARTED, as registerForActivityResult requires.
     */
    private val webBrowserLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onWebBrowserResult(result)
        }
    private val googleLoginLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onGoogleLoginResult(result)
        }
    private val lineLoginLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onLineLoginResult(result)
        }
    /**
     * Built on first access by the provider given this fragment. It is shown in resetViews and
     * dismissed when the keyboard closes and in onDestroyView.
     */
    internal val inputMethodHelper: FindAndSignUpPopup by lazy(PasskeyBridgeProvider(this))
    /**
     * Read once and cached. onGlobalLayout compares it with the bottom of the visible window frame
     * to detect the keyboard.
     */
    private val screenHeight: Int by lazy {
        requireActivity().resources.displayMetrics.heightPixels
    }
    /**
     * Kept in a field so that onPause removes the same instance onResume added.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayout()
    }
    /**
     * Remembers the last detected keyboard state, so onGlobalLayout acts only on open or close
     * transitions and not on every layout pass.
     */
    private var isKeyboardVisible = false
    internal val passkeyWidget : PasskeyFocusBubble by lazy(PasskeyButtonControllerProvider(this))
    /**
     * Null when the dialog is not a BottomSheetDialog. The value is cached on its first read,
     * which happens in onResume after the dialog exists.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<*>? by lazy {
        (dialog as? BottomSheetDialog)?.behavior
    }
    /**
     * Built by the provider given this fragment, added in onResume and removed in onPause.
     */
    private val bottomSheetCallback by lazy(LoginModalViewModelProvider(this))

    fun interface StringCallback { fun accept(value: String) }

    private fun getIdpCallback(): LoginBroadcaster = idpCallback

    private fun getActivityViewModel(): NidModalViewActivityViewModel = activityViewModel

    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView, so it is safe to
     * call only while the view exists.
     */
    internal fun getBinding(): LoginModalBinding = binding!!

    private fun getInputMethodHelper(): FindAndSignUpPopup = inputMethodHelper

    private fun getLoginViewModel(): NidLoginModalViewModel = loginViewModel

    /**
     * A false value is ignored. On true, a success handler built with a false flag is invoked with
     * whether the view model marks this user as a passkey nudge target.
     */
    private fun onLoginCompleted(isCompleted: Boolean) {
        if (isCompleted) LoginSuccessHandler(this, false)(loginViewModel.isPasskeyNudgeTarget())
    }

    /**
     * Like the handlers below, a fresh handler object is created for each emitted value and
     * invoked with that value.
     */
    private fun onWebViewUrl(url: String?) = WebLinkHandler(this)(url)

    private fun onErrorMessage(message: String?) = IdErrorMessageHandler(this)(message)

    private fun onGuideFindId(isGuide: Boolean) = FindIdGuideHandler(this)(isGuide)

    private fun onLoginFailed(isFailed: Boolean) = LoginFailureHandler(this)(isFailed)

    private fun onPasskey(isEligible: Boolean) = PasskeyLoginObserver(this)(isEligible)

    private fun onPasskeyState(code: Int) = LoginErrorCodeHandler(this)(code)

    /**
     * A pending passkey request takes priority: any result code only reopens the passkey bridge
     * with false and skips the result-code handling below.
     */
    private fun onWebBrowserResult(result: ActivityResult) {
        NidLog.d(TAG, "webBrowserLauncher | resultCode : ${result.resultCode}")
        if (passkeyViewModel.isPendingRequest) {
            activityViewModel.openPasskeyBridge(false)
            return
        }
        when (result.resultCode) {
            // Both join results call loginByIDPAccessToken with no IDP intent; they differ only in
            // the second flag, which is false here and true for RESULT_IDP_JOIN_NEED_UPDATE.
            NidActivityManager.RESULT_IDP_JOIN_SUCCESS -> {
                loginViewModel.loginByIDPAccessToken(
                    false,
                    false,
                    null,
                    OTPUtil.getOTP(requireContext()),
                    DeviceUtil.getUniqueDeviceId(requireContext()),
                    DeviceUtil.getLocale(requireContext()),
                    getIdpCallback()
                )
            }

            NidActivityManager.RESULT_IDP_JOIN_NEED_UPDATE -> {
                loginViewModel.loginByIDPAccessToken(
                    false,
                    true,
                    null,
                    OTPUtil.getOTP(requireContext()),
                    DeviceUtil.getUniqueDeviceId(requireContext()),
                    DeviceUtil.getLocale(requireContext()),
                    getIdpCallback()
                )
            }

            // An update success closes the modal without a state-loss check and reports success to
            // the activity view model.
            NidActivityManager.RESULT_IDP_UPDATE_SUCCESS -> {
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }

            // A missing or empty error text shows no toast. A failed toast inflation is also
            // silently skipped.
            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                val errorMessage = result.data?.getStringExtra(" RESULT_TEXT")
                if (!errorMessage.isNullOrEmpty()) {
                    inflateCustomToast()?.show(errorMessage)
                }
            }

            // Both extras default to false when the result carries no data, so a plain OK with no
            // extras does nothing. Result codes not listed here fall through and are ignored.
            Activity.RESULT_OK -> {
                NidLog.d(TAG, "data : ${result.data}")
                // 실제 로그인 성공 여부 및 가입 여부 추출
                val isLoginSuccess = result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) ?: false
                val isJoinSuccess = result.data?.getBooleanExtra("IS_JOIN_SUCCESS", false) ?: false

                if (isLoginSuccess) {
                    // When a passkey authentication was in progress, the enabled flag is restored
                    // and the in-progress flag cleared before the eligibility check. The check's
                    // callback decides the argument passed to openPasskeyBridge.
                    val wasPasskeyEnabled = passkeyViewModel.isAuthInProgress
                    if (wasPasskeyEnabled) {
                        passkeyViewModel.setPasskeyEnabled(true)
                        passkeyViewModel.isAuthInProgress = false
                    }
                    passkeyViewModel.checkPasskeyEligibility(
                        activityViewModel.getEntryPoint(),
                        isJoinSuccess
                    ) { shouldAuthenticate -> activityViewModel.openPasskeyBridge(shouldAuthenticate) }
                }
            }
        }
    }

    /**
     * A cancel shows the loginCanceled toast. On OK, the Google provider turns the data into an
     * IDP intent; a null provider or a null intent shows the loginFailed toast instead. Any other
     * code is ignored.
     */
    private fun onGoogleLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called googleLoginLauncher()")
        NidLog.d(TAG, "googleLoginLauncher() | resultCode : ${result.resultCode}")
        when (result.resultCode) {
            Activity.RESULT_CANCELED -> {
                inflateCustomToast()?.let { toast ->
                    val errorMessage = binding!!.root.context.getString(LoginR.string.loginCanceled)
                    toast.show(errorMessage)
                }
            }

            Activity.RESULT_OK -> {
                // Activity.RESULT_OK is passed as the first argument, with the real result code as
                // the second.
                val intent = NaverLoginSdk.googleIDProvider?.onActivityResult(
                        Activity.RESULT_OK,
                        result.resultCode,
                        result.data
                )
                intent?.let {
                    NidLog.d(TAG, "googleLoginLauncher() | intent : $it")
                    loginViewModel.loginByIDPAccessToken(
                        true,
                        false,
                        it,
                        OTPUtil.getOTP(requireContext()),
                        DeviceUtil.getUniqueDeviceId(requireContext()),
                        DeviceUtil.getLocale(requireContext()),
                        getIdpCallback()
                    )
                } ?: run {
                    inflateCustomToast()?.let { toast ->
                        toast.show(binding!!.root.context.getString(LoginR.string.loginFailed))
                    }
                }
            }

            else -> { /* No-op */ }
        }
    }

    /**
     * Unlike the Google path, the result code is not checked here: every result goes to the LINE
     * provider, and a null provider or null intent, including after a cancel, shows the
     * loginFailed toast.
     */
    private fun onLineLoginResult(result: ActivityResult) {
        NidLog.d(TAG, "called lineLoginLauncher()")
        NidLog.d(TAG, "lineLoginLauncher() | resultCode : ${result.resultCode}")
        val intent = NaverLoginSdk.lineIDProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data
        )
        intent?.let {
            NidLog.d(TAG, "lineLoginLauncher() | idpIntent : $it")
            loginViewModel.loginByIDPAccessToken(
                true,
                false,
                it,
                OTPUtil.getOTP(requireContext()),
                DeviceUtil.getUniqueDeviceId(requireContext()),
                DeviceUtil.getLocale(requireContext()),
                getIdpCallback()
            )
        } ?: run {
            inflateCustomToast()?.let { toast ->
                toast.show(binding!!.root.context.getString(LoginR.string.loginFailed))
            }
        }
    }

    /**
     * Undoes exactly what onResume registered, so repeated pause and resume cycles never stack
     * duplicate listeners or callbacks.
     */
    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Runs when the dialog is cancelled, for example by back press or an outside touch, and
     * reports the cancellation to the activity view model.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        NidLog.d(TAG, "called onCancel(dialog)")
        activityViewModel.onCancel()
    }

    /**
     * The passkey observers are bound to the fragment rather than to the view, so they would
     * outlive the view without explicit removal. The launchers are detached from the social
     * container, and the binding is cleared last because the calls above read it through
     * getBinding().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NidLog.d(TAG, "called onDestroyView()")
        inputMethodHelper.dismiss()
        getBinding().loginButton.release()
        getBinding().socialLoginContainer.setGoogleLauncher(null)
        getBinding().socialLoginContainer.setLineLauncher(null)
        passkeyViewModel.getEligibilityResult().removeObservers(this)
        passkeyViewModel.getResultCode().removeObservers(this)
        binding = null
    }

    /**
     * The handle's accessibility action closes the modal through the same path as the cancel icon.
     */
    private fun setupHandleAccessibility() {
        getBinding().handle.setAccessibility(
                getString(LoginR.string.handleAccessibility)
        ) { this.onCancelClick(it) }
    }

    /**
     * Each observer uses the fragment as lifecycle owner. Because this runs from onViewCreated, it
     * runs again each time the view is recreated.
     */
    private fun registerObservers() {
        loginViewModel.isLoginCompleted().observe(this) { onLoginCompleted(it) }
        loginViewModel.getWebViewUrl().observe(this) { onWebViewUrl(it) }
        loginViewModel.getErrorMessage().observe(this) { onErrorMessage(it) }
        loginViewModel.isGuideFindIdModal().observe(this) { onGuideFindId(it) }
        loginViewModel.isLoginFailed().observe(this) { onLoginFailed(it) }
        passkeyViewModel.getEligibilityResult().observe(this) { onPasskey(it) }
        passkeyViewModel.getResultCode().observe(this) { onPasskeyState(it) }
    }

    /**
     * Shows the input helper anchored at the given view, returns the handle, header, form and
     * button to their initial state, and turns off accessibility on the social login container.
     */
    internal fun resetViews(view: View) {
        getInputMethodHelper().show(view)
        getBinding().handle.reset()
        getBinding().header.reset()
        getBinding().loginForm.reset()
        getBinding().loginButton.reset()
        getBinding().socialLoginContainer.disableAccessibility()
    }

    /** 커스텀 토스트를 안전하게 Inflate */
    internal val customToast: NidCustomToast? get() = inflateCustomToast()

    /**
     * Any throwable becomes null, including the NullPointerException from binding!! after the view
     * is destroyed, so callers using ?. simply skip the toast.
     */
    private fun inflateCustomToast(): NidCustomToast? = try {
        binding!!.customToast.inflate() as NidCustomToast
    } catch (_: Throwable) {
        null
    }

    /**
     * The transition override is applied right after launch, and only when LoginDefine enables web
     * view transitions.
     */
    internal fun launchWebBrowser(intent: Intent) {
        webBrowserLauncher.launch(intent)
        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            requireActivity().overridePendingTransition(
                    com.navercorp.nid.login.LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    com.navercorp.nid.login.LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    // 🔍 초기 데이터
    private fun initData2() {
        // The three returned values map in order to passedId, message and isAuthOnly. They must be
        // set before setupViews reads them.
        val (rId, rMsg, expired) = activityViewModel.fetchDataWhenExpiredCase()
        passedId   = rId
        message    = rMsg
        isAuthOnly = expired
        NidLog.d(TAG, """
            initData()
            passedId : ${passedId}
            message : ${message}
            isAuthOnly : ${isAuthOnly}
            referrer : ${activityViewModel.getEntryPoint()}
        """.trimIndent()
        )
    }
    /**
     * Relies on initData2 having already filled passedId, message and isAuthOnly.
     */
    private fun setupViews() {
        // 1) 키보드가 올라오면 화면 크기 조정
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // 2) 헤더/폼 초기 상태
        getBinding().header.setup(LoginMethodType.LOGIN) { dismissAllowingStateLoss() }
        getBinding().header.setOptionClickListener(HeaderOptionListener(this))
        getBinding().loginForm.setCallback(LoginFormListener(this))
        getBinding().loginForm.setOnEditorActionListener { v, id, ev -> onEditorAction(v, id, ev) }
        getBinding().passkeyButton.setOnSingleClickListener { onLoginButtonClick(it) }
        // Hides the passkey button when the SDK disables passkeys. Its click listener above stays
        // attached either way.
        if (!NidSdk.isPasskeyEnabled) {
            getBinding().passkeyButton.setVisibility(View.GONE)
        }
        getBinding().loginButton.setText(LoginR.string.login)
        getBinding().loginButton.setOnClickListener { onLoginButtonClick(it) }
        // All three conditions must hold: a non-Korean device as DeviceUtil reports it, social
        // login enabled in the SDK, and initialized IDPs. Otherwise the container stays hidden and
        // no launchers are attached.
        val isIdpEnabled = !DeviceUtil.isKorean(context) && NaverLoginSdk.isEnableSocialLogin && NaverLoginSdk.isIDPInitialized()
        if (isIdpEnabled) {
            getBinding().socialLoginContainerLayout.setVisibility(View.VISIBLE)
            getBinding().socialLoginContainer.setGoogleLauncher(googleLoginLauncher)
            getBinding().socialLoginContainer.setLineLauncher(lineLoginLauncher)
            getBinding().socialLoginContainer.setCustomToastCallback(ToastMessageListener(this))
        } else
            getBinding().socialLoginContainerLayout.setVisibility(View.GONE)
        passedId?.takeIf { it.isNotEmpty() }?.let { getBinding().loginForm.setId(it) }
        message?.takeIf { it.isNotEmpty() }?.let { inflateCustomToast()?.show(it) }

        // Focus priority: a passed ID sends focus to the password field, otherwise an enabled
        // passkey takes focus, otherwise the ID field does.
        if (!(passedId.isNullOrEmpty())) {
            NidLog.d(TAG, "id가 이미 있는 경우 password 창에 포커스")
            getBinding().loginForm.focusPassword()  // 전달된 ID가 있으면 password 창에 포커스
        } else if (passkeyViewModel.isPasskeyEnabled()) {
            getBinding().passkeyButton.requestFocus()
        }
        else {
            getBinding().loginForm.focusId()  // 전달된 ID가 없으면 ID 창에 포커스
        }

        // Autofill is turned on only when the system service and the SDK flag both allow it.
        // performLogin repeats the same check before committing.
        val autofillManager = requireContext().getSystemService(AutofillManager::class.java) as AutofillManager
        NidLog.d(TAG, "autofillManager.isEnabled  : ${autofillManager.isEnabled}")
        NidLog.d(TAG, "NaverLoginSdk.isEnableModalViewAutofill  : ${NaverLoginSdk.isEnableModalViewAutofill}")

        if (autofillManager.isEnabled && NaverLoginSdk.isEnableModalViewAutofill) {
            getBinding().loginForm.enableAutofill()
        } else {
            getBinding().loginForm.disableAutofill()
        }
    }

    /**
     * Only IME_ACTION_DONE with an enabled login button starts a login and consumes the event.
     * Returning false for every other case leaves the default editor handling in place.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = when (actionId) {
        android.view.inputmethod.EditorInfo.IME_ACTION_DONE -> {
            if (getBinding().loginButton.isEnabled) {
                performLogin()
                true
            } else {
                false
            }
        }
        else -> false
    }

    // === 로그인 실행 ===
    private fun performLogin() {
        // The ID and password are read before prepareLogin and clearFocus change the form.
        // Autofill is committed so the entered values can be saved, and the keyboard is hidden
        // before any check can return early.
        NidNClicks.send("modallog.login")
        val id     = getBinding().loginForm.getInputId()
        val pw     = getBinding().loginForm.getInputPassword()
        val autofillManager = requireContext().getSystemService(AutofillManager::class.java) as AutofillManager
        if (autofillManager.isEnabled && NaverLoginSdk.isEnableModalViewAutofill) {
            autofillManager.commit()
        }
        getBinding().loginForm.prepareLogin()
        getBinding().loginForm.clearFocus()
        val ime = getBinding().root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        ime.hideSoftInputFromWindow(getBinding().root.windowToken, 0)

        // 외부 저장소
        if (loginViewModel.isInstalledExternalStorage()) {
            // The external-storage check stops the login before the button shows progress, so the
            // user can retry once the app is moved.
            inflateCustomToast()?.show("현재 앱이 외장 메모리에 설치되어 간편 로그인을 이용할 수 없습니다.\n앱을 내장 메모리로 이동하고 간편 로그인을 이용하시겠습니까?")
            return
        }
        // 간편 로그인 계정 max
        if (loginViewModel.isAlreadySimpleLoginMaximum(id)) {
            inflateCustomToast()?.let { toast ->
                toast.show(binding!!.root.context.getString(LoginR.string.simpleLoginMaximum))
            }
            return
        }
        // 로그인 시작
        getBinding().loginButton.showProgress()

        // The outcome does not return here; it arrives later through the LiveData observers
        // registered in registerObservers.
        val ctx = getBinding().root.context
        loginViewModel.loginAndGetToken(
            inputId = id,
            inputPw = pw,
            uniqueDeviceId = DeviceUtil.getUniqueDeviceId(ctx),
            uniqueDeviceIdAceClient = DeviceUtil.getUniqueDeviceIdAceClient(ctx),
            otp = OTPUtil.getOTP(ctx),
            locale = DeviceUtil.getLocale(ctx),
            isAuthOnly = isAuthOnly,
            referrer = activityViewModel.getEntryPoint(),
            callback = getIdpCallback()
        )
    }

    // ----------------------------------------------------------------------------
    // BottomSheet 설정
    // ----------------------------------------------------------------------------
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog(savedInstanceState)")

        // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it instead
        // of stopping at the collapsed height.
        return BottomSheetDialog(requireContext(), theme)
            .apply {
                behavior.apply {
                    isDraggable = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate(savedInstanceState)")

        // Must run in onCreate, before onCreateDialog builds the dialog with this theme.
        setStyle(
                /* style = */ STYLE_NORMAL,
                /* theme = */ LoginR.style.bottomSheetDialog
        )
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "called onResume()")

        // Paired with the removals in onPause, and run after the binding and dialog both exist.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")

        // A configuration change is treated as a cancellation: the modal closes and the activity
        // view model is told, instead of relaying out.
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    // ----------------------------------------------------------------------------
    // View 설정
    // ----------------------------------------------------------------------------
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        NidLog.d(TAG, "called onCreateView(inflater, container, savedInstanceState)")
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        binding = LoginModalBinding.inflateWithParent(inflater, container, false)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NidLog.d(TAG, "called onViewCreated(view, savedInstanceState)")

        // 모달 화면에서 사용할 데이터를 초기화한다.
        initData2()
        // The order matters: the data from initData2 feeds setupViews, and observers are
        // registered only after the views they update are configured.
        setupViews()
        registerObservers()
        setupHandleAccessibility()
        // Records one view event for the ID and password modal each time its view is created.
        NidNClicks.send("modallog.viewCntIdpw")
    }

    /**
     * Example: with a cached screenHeight of 2400 and a visible frame bottom of 1500, the keyboard
     * counts as open. When the bottom returns to 2400, the closing branch runs once.
     */
    private fun onGlobalLayout() {
        NidLog.d(TAG, "called OnGlobalLayoutListener")

        val visibleFrame = Rect()
        binding!!.root.getWindowVisibleDisplayFrame(visibleFrame)
        val visibleHeight = visibleFrame.bottom

        if (screenHeight > visibleHeight) {
            // 키보드가 화면에 보임
            if (!isKeyboardVisible) {
                NidLog.d(TAG, "키보드 열림")
                isKeyboardVisible = true
            }
        } else {
            // 키보드가 화면에 보이지 않음
            if (isKeyboardVisible) {
                NidLog.d(TAG, "키보드 닫힘")
                isKeyboardVisible = false
                inputMethodHelper.dismiss()
                passkeyWidget.dismiss()

                // On API 33 and above with an external keyboard attached, focus is kept so typing
                // can continue without a soft keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        NidDeviceInfo.hasExternalKeyboard()) {
                    return
                }
                // Otherwise the input focus is cleared once the soft keyboard closes.
                getBinding().loginForm.clearInputFocus()
                getBinding().loginForm.clearFocus()
            }
        }
    }

    // ----------------------------------------------------------------------------
    // 아이디 로그인 View 클릭 리스너 설정
    // ----------------------------------------------------------------------------
    // 취소 아이콘 클릭
    private fun onCancelClick(view: View) {
        // Uses the same close path as onConfigurationChanged: dismiss without a state-loss check,
        // then report the cancellation.
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    companion object {
        const val TAG = "NidLoginModalView"
    }

    /**
     * Both the passkey button and the login button route their clicks here, so either one starts
     * the same ID and password login.
     */
    private fun onLoginButtonClick(view: View) = performLogin()
}
