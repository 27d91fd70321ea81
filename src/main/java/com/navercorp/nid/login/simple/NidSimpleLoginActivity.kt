/*
 * Shows the device's saved simple-login accounts as a list and logs in with the stored token of
 * the tapped account, falling back to the ID/password login screen when no usable account is
 * shown. onCreate wires the views, reads intent extras and observes the view model; every onResume
 * rebuilds the list through updateView and asks the view model to refresh the id list. List taps
 * reach doLogin through simpleIdCallback, and the login callback routes each result to a web view,
 * the normal login screen, an error message or a RESULT_OK finish carrying landing_url.
 * onActivityResult passes success from child screens back to the caller and closes this screen
 * when no accounts remain, while isLoginActivityStarted survives recreation so the startup cookie
 * refresh runs once per saved-state lifetime.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.login.binding.RecyclerListBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.popup.LoginNoticeDialog
import com.navercorp.nid.login.ui.viewmodel.SimpleLoginViewModel
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import com.navercorp.nid.utils.overridePendingTransition
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import com.navercorp.nid.utils.setAccessibilityInfo
import login.entrypoint.NidLoginEntryPoint
import popups.ConfirmPopup

@Keep
class NidSimpleLoginActivity : NidActivityBase() {
    /**
     * Guards the one-time startup work in onResume; it is written to and read from the saved-state
     * bundle, so recreate() in onConfigurationChanged does not repeat the cookie refresh.
     */
    private var isLoginActivityStarted = false // see onRestoreInstanceState
    /**
     * Set from the "check_userstatus" extra; when true, the first onResume refreshes the NID
     * cookie to update the user status.
     */
    private var isCheckUserStatus = false
    /**
     * Account id from the "id" extra; updateView narrows the list to it or hands it to normal
     * login, then clears it once normal login has been opened.
     */
    private var displayId: String? = null
    /**
     * Stays "simple_login" unless the "login_referrer" extra is present; it is sent as the token
     * login entry point and forwarded to normal login, and only this class can change it.
     */
    var loginReferrer: String = "simple_login"
        private set
    /**
     * Returned to the caller under "landing_url" in each RESULT_OK intent this screen sets.
     */
    private var landingUrl: String? = null
    /**
     * Forwarded unchanged to the normal login screen as "full_url".
     */
    private var fullUrl: String? = null
    /**
     * When false, updateView sends no id to normal login, so the requested id is not passed along.
     */
    private var isExposureIdWhenNormalLogin = true
    /**
     * Time of the last accepted add-account tap; starting at 0 lets the first tap through.
     */
    private var lastAddViewPressTime: Long = 0

    private lateinit var binding: RecyclerListBinding

    /**
     * Handed to each SimpleLoginAdapter built in updateView, routing confirm, select and
     * switch-to-password actions from the list back to this activity.
     */
    private val simpleIdCallback: NidSimpleIdCallback =
        object : NidSimpleIdCallback {
            // The popup's listener is built by simpleLoginConfirmListener from this activity, the
            // vulnerable flag and the id.
            override fun onShowConfirm(id: String, isVulnerable: Boolean) {
                ConfirmPopup(
                    this@NidSimpleLoginActivity,
                    simpleLoginConfirmListener(this@NidSimpleLoginActivity, isVulnerable, id),
                ).show()
            }

            override fun onSelectId(id: String) {
                doLogin(id)
                updateView() // 에러 메시지를 보여주기 위해 계정 목록 새로고침
            }

            override fun moveToIdPwTab(id: String) {
                // Opens normal login for this id with the current referrer, with no title or
                // message.
                startNormalLoginActivity(true, id, null, null, false, loginReferrer)
            }
        }

    /**
     * Runs only when an NID cookie exists; it refreshes the cookie with reason "start_activity"
     * and LoginDefine.TIMEOUT, shows progress from request start until a result or exception, and
     * opens a web view when the result carries an in-app view URL.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                this,
                null,
                false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onExceptionOccured(exception: Exception?) {
                        super.onExceptionOccured(exception)
                        hideProgress()
                    }

                    override fun onRequestStart() {
                        super.onRequestStart()
                        showProgress("")
                    }

                    override fun onResult(responseData: ResponseData?) {
                        super.onResult(responseData)
                        hideProgress()
                        val loginResult = LoginResult()
                        loginResult.setResponseData(responseData)

                        loginResult.mLoginResultInfo?.let {
                            if (!it.mInAppViewUrl.isNullOrEmpty()) {
                                NLoginGlobalUIManager.startWebviewActivity(this@NidSimpleLoginActivity, it.mInAppViewUrl, false)
                                return
                            }
                        }
                    }
                },
                LoginDefine.TIMEOUT,
            )
        }
    }

    /**
     * Copies intent extras into fields; onCreate calls it before onResume, whose updateView
     * depends on displayId, loginReferrer and isExposureIdWhenNormalLogin.
     */
    private fun initData() {
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        displayId = intent.getStringExtra("id")
        intent.getStringExtra("login_referrer")?.also {
            loginReferrer = it
        }
        landingUrl = intent.getStringExtra("landing_url")
        fullUrl = intent.getStringExtra("full_url")
        isExposureIdWhenNormalLogin = intent.getBooleanExtra("is_exposure_id_when_normal_login", true)

        NidLog.d(
            TAG,
            """
            initData()
            isCheckUserStatus: $isCheckUserStatus
            displayId: $displayId
            loginReferrer: $loginReferrer
            landingUrl: $landingUrl
            fullUrl: $fullUrl
            isExposureIdWhenNormalLogin: $isExposureIdWhenNormalLogin
        """.trimIndent(),
        )
    }

    private fun initView() {
        // INVISIBLE rather than GONE keeps the button's space in the title layout.
        binding.buttonBack.visibility = if (LoginDefine.SHOW_TITLE_BACKBTN) View.VISIBLE else View.INVISIBLE
        binding.buttonBack.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            finish()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
        binding.viewAdd.setOnClickListener { view ->
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)

            // When no further simple-login account may be added, a notice dialog is shown in place
            // of the login screen.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
                // 연속 클릭 방지
                if (System.currentTimeMillis() > lastAddViewPressTime + 1500) {
                    onClickForOtherIdLogin()
                    lastAddViewPressTime = System.currentTimeMillis()
                }
            } else {
                LoginNoticeDialog(this).show()
            }
        }
        // The footer is hidden only when running inside the Naver app.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }

        binding.logo.setAccessibilityInfo("")

        // 아이디 추가 버튼
        binding.viewAdd.contentDescription = getString(R.string.addAccount)
        // Marks the add view as a button for accessibility services, using the description set
        // just above.
        binding.viewAdd.setAccessibilityButtonInfo()
    }

    /**
     * Builds the NidLoginActivity intent, using the overload without a referrer when loginReferrer
     * is null, and starts it with request code SIGN_IN so its outcome comes back through
     * onActivityResult.
     */
    private fun startNormalLoginActivity(
        fromSimpleLogin: Boolean,
        id: String?,
        title: String?,
        message: String?,
        skipSaveResult: Boolean,
        loginReferrer: String? = null,
    ) {
        val intent =
            if (loginReferrer == null) {
                NidLoginActivity.getIntent(this, fromSimpleLogin, id, title, message, skipSaveResult)
            } else {
                NidLoginActivity.getIntent(this, fromSimpleLogin, id, title, message, skipSaveResult, loginReferrer)
            }
        intent.putExtra("full_url", fullUrl)
        startActivityForResult(intent, NidActivityRequestCode.SIGN_IN)
        overridePendingTransition()
    }

    /**
     * When offline it returns at once, leaving a listener that retries doLogin with the same id
     * once connectivity returns; otherwise it requests token login with the id's stored token and
     * secret.
     */
    fun doLogin(id: String) {
        // network 연결 여부 확인
        val isDisabled = !NetworkState.checkConnectivity(this, true) { isEnabled ->
            // 연결 상태변경 listener 등록
            if (isEnabled) {
                doLogin(id)
            }
        }
        if (isDisabled) {
            return
        }

        val connectionCallback =
            object : NaverLoginConnectionDefaultCallBack(this) {
                override fun onExceptionOccured(e: Exception?) {
                    super.onExceptionOccured(e)
                    hideProgress()
                }

                override fun onRequestStart(
                    type: LoginType?,
                    requestKey: String?,
                ) {
                    super.onRequestStart(type, requestKey)
                    showProgress(NidAppContext.getString(R.string.loggingIn))
                }

                override fun onResult(
                    _type: LoginType?,
                    requestId: String?,
                    loginResult: LoginResult?,
                ) {
                    // 계정 정보의 아이디가 없으면 XID 로 처리
                    val type = if (loginResult?.mAccountInfo?.mNaverFullId == null) LoginType.XID else _type

                    super.onResult(type, requestId, loginResult)
                    hideProgress()

                    // 예외 상황 대응
                    if (loginResult == null) {
                        return
                    }

                    // 로그인 성공
                    if (loginResult.isLoginSuccess) {
                        val intent = Intent()
                        intent.putExtra("landing_url", landingUrl)
                        setResult(Activity.RESULT_OK, intent)
                    }

                    // 인앱뷰 처리가 필요하면 웹뷰로 이동
                    val loginResultInfo = loginResult.mLoginResultInfo
                    // A web view opens only when a URL exists and the result asks for it, passing
                    // the request id and the original login type.
                    if (loginResultInfo.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView) {
                        NLoginGlobalUIManager.startWebviewActivity(
                            this@NidSimpleLoginActivity,
                            loginResult.mLoginResultInfo.mInAppViewUrl,
                            true,
                            true,
                            requestId,
                            _type,
                        )
                    } else if (loginResult.isLoginSuccess.not() && LoginType.TOKEN == type) {
                        // 간편로그인 실패 처리 alert
                        var message = loginResult.mLoginResultInfo.mResultText
                        if (message.isNullOrEmpty()) {
                            // 결과 문구가 없으면 에러 코드 문구 사용
                            message = loginResult.mLoginResultInfo.mErrorMsgCode.getValue(this@NidSimpleLoginActivity)
                        }
                        val loginResultInfo = loginResult.mLoginResultInfo
                        val title = loginResultInfo.mResultTitle
                        // A user-cancel error just shows the message here; any other failed token
                        // login opens normal login for the same id with this title and message,
                        // skipping result saving unless the type says it saves results (a null
                        // type also skips).
                        if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == loginResultInfo.mErrorMsgCode) {
                            showErrorMessage(title, message)
                        } else {
                            startNormalLoginActivity(
                                true,
                                id,
                                title,
                                message,
                                type?.isSaveResult != true,
                            )
                        }
                    } else if (loginResult.isLoginFail) {
                        // A failure outside the token case shows the server's title and text.
                        showErrorMessage(loginResult.mLoginResultInfo.mResultTitle, loginResult.mLoginResultInfo.mResultText)
                    } else if (loginResult.isLoginSuccess.not() && loginResult.isLoginFail.not()) {
                        // A result that is neither success nor failure shows the message for its
                        // error code.
                        showErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
                    }

                    // On success a toast is shown, then an enabled legacy callback handler takes
                    // over; without one the screen finishes with the RESULT_OK just set.
                    if (loginResult.isLoginSuccess) {
                        val intent = Intent()
                        intent.putExtra("landing_url", landingUrl)
                        setResult(Activity.RESULT_OK, intent)

                        NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(this@NidSimpleLoginActivity))

                        val handler = LoginGlobalStatus.legacyCallbackHandler
                        if (handler != null && handler.isEnabled()) {
                            handler.onLoginSuccess(this@NidSimpleLoginActivity)
                        } else {
                            finish()
                        }
                    }
                }
            }

        // 간편로그인 수행
        runCatching {
            // runCatching also covers reading the stored token and secret; a SecurityException
            // shows a toast naming the authenticator app, and any other failure ends here with no
            // message.
            NaverLoginConnection.requestLoginByToken(
                this,
                id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                NidLoginEntryPoint(loginReferrer),
                connectionCallback,
                null,
            )
        }.onFailure { e ->
            // 아이디 토큰 정보를 가져오는 과정에서 캐시등을 통해 OS 레벨의 Authenticator 정보에 접근하는 과정에서 SecurityException 을 발생시킬 수 있음
            if (e is SecurityException) {
                val msg =
                    String.format(
                        NidAppContext.getString(R.string.authenticatorError),
                        NidAccountManager.getAuthenticatorAppName(this@NidSimpleLoginActivity),
                    )
                NidAppContext.toast(msg)
            }
        }
    }

    /**
     * Created lazily on first access and scoped to this activity, so it outlives recreation.
     */
    private val viewModel: SimpleLoginViewModel by viewModels()

    /**
     * Observation is tied to this activity's lifecycle, so updates stop when it is destroyed.
     */
    fun initObserver() {
        // 로딩 상태 변화 감지
        val updateViewCallback = SimpleLoginUpdateViewCallback(this)
        viewModel.getLoadingStateLiveData().observe(this) { updateViewCallback(it) }
    }

    //
    // Activity Override
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NidLog.d(TAG, "onCreate()")

        // activity title
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The binding is inflated after requestWindowFeature, which Android requires to be called
        // before content is set.
        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 기존 callback 수행
        val handler = LoginGlobalStatus.legacyHandler
        // An enabled legacy handler runs before the views are wired and the extras are read.
        if (handler != null && handler.isEnabled()) {
            handler.handle(this)
        }

        initView()
        initData()
        initObserver()

        // Counts one view of this screen per onCreate, including recreations.
        NidNClicks.send(NClickCode.SSO_SIMPLE_LOGIN_ACTIVITY_VIEW_COUNTER)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")

        // Runs on every resume so the list reflects accounts added or removed while another screen
        // was in front.
        updateView()

        // The flag is set before the cookie check, so it stays set even when isCheckUserStatus is
        // false.
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true

            // isCheckUserStatus 가 true인 경우 쿠키 로그인을 수행해서 UserStatus를 한번 갱신해 줌
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
        }

        // The device id keys the id-list refresh; its loading state comes back through the
        // LiveData observed in initObserver.
        val handleId = DeviceUtil.getUniqueDeviceId(this)
        viewModel.updateSimpleLoginIdList(handleId)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Checked first, so RESULT_OK from any child returns landing_url and completes login
            // before request codes are compared.
            resultCode == Activity.RESULT_OK -> {
                NidLog.d(TAG, "onActivityResult() | resultCode is NidActivityResultCode.COMMON_LOGIN")
                val intent = Intent()
                intent.putExtra("landing_url", landingUrl)
                NidLog.d(TAG, "onActivityResult() | set intent to result : ${intent.dataString}")
                setResult(resultCode, intent)

                val handler = LoginGlobalStatus.legacyCallbackHandler
                if (handler != null && handler.isEnabled()) {
                    handler.onLoginSuccess(this)
                } else {
                    finish()
                }
            }

            requestCode == 3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }

            // For request code 2, an IDP update success closes the screen and a web view auth
            // failure shows the title and text read from the result extras.
            requestCode == 2 -> {
                if (resultCode == NidActivityManager.RESULT_IDP_UPDATE_SUCCESS) {
                    finish()
                } else if (resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) { // 게스트 간편로그인 인앱뷰 Auth error (md not found ....)
                    val code = data?.getStringExtra(" RESULT_CODE")
                    val title = data?.getStringExtra(" RESULT_TITLE")
                    val text = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d(TAG, "code: $code, resultText: $text")
                    showErrorMessage(title, text)
                }
            }
        }

        // 남은 아이디가 하나도 없다면 화면 종료
        runCatching {
            // Runs after every result: with no saved accounts left the screen closes, a
            // SecurityException while counting also closes it, and other exceptions are ignored.
            if (NidAccountManager.getAccountCount() == 0) {
                finish()
            }
        }.onFailure { e ->
            if (e is SecurityException) {
                finish()
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun updateView() {
        NidLog.d(TAG, "called updateView()")

        var accountList: List<String>? = null
        try {
            // Any exception leaves the list null, which is treated the same as an empty list.
            accountList = NidAccountManager.getAccountList()
        } catch (e: Exception) {
        }

        val isListNullOrEmpty = accountList.isNullOrEmpty()
        NidLog.d(TAG, "updateView() | isList is null or empty? : $isListNullOrEmpty")
        NidLog.d(TAG, "updateView() | displayId : $displayId")

        // The !! is reached only when the list is not empty, so it cannot fail here.
        if (isListNullOrEmpty || (!displayId.isNullOrEmpty() && !accountList!!.contains(displayId))) {
            NidLog.d(TAG, "updateView() | loginReferrer : $loginReferrer")
            // EXTRA 값 처리
            if (!isExposureIdWhenNormalLogin) displayId = null
            // The default referrer is passed as null so the intent is built by the overload
            // without a referrer.
            if (loginReferrer == "simple_login") {
                startNormalLoginActivity(true, displayId, null, null, false, null)
            } else {
                startNormalLoginActivity(true, displayId, null, null, false, loginReferrer)
            }
            // 일반 로그인화면으로 전환 시, displayId 재사용을 방지하기 위함
            displayId = null
            return
        }

        // With a null displayId contains returns false, so the full list is kept.
        if (accountList!!.contains(displayId)) {
            accountList = listOf(displayId!!)
            binding.viewAdd.visibility = View.GONE
        } else {
            binding.viewAdd.visibility = View.VISIBLE
        }

        binding.viewConfidentIdInfo.visibility = if (NidAccountManager.hasConfidentId()) View.VISIBLE else View.GONE

        // A new adapter is built on every call, so the list always shows the current accounts.
        binding.recyclerView.adapter = SimpleLoginAdapter(this, accountList, simpleIdCallback, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the one-time flag so onRestoreInstanceState can bring it back after recreation.
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    // onConfigurationChanged : 기기의 설정(회전, 글꼴 크기, 터치 방식, 기기의 언어 등) 변경시 호출되는 콜백
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Recreating rebuilds the views for the new configuration; the saved flag keeps the
        // startup cookie check from running again.
        recreate()
    }

    /**
     * Opens normal login with no id, for signing in with an account not in the list.
     */
    fun onClickForOtherIdLogin() {
        startNormalLoginActivity(true, null, null, null, false, loginReferrer)
    }

    @Keep
    companion object {
        const val TAG = "NidSimpleLoginActivity"

        /**
         * No extras are set, so initData falls back to its defaults.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java)
        }

        fun getIntent(
            context: Context,
            id: String?,
        ): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java).apply {
                putExtra("id", id)
            }
        }

        /**
         * A call with only context and id resolves to the two-argument overload, since Kotlin
         * prefers the candidate that needs no default values.
         */
        fun getIntent(
            context: Context,
            id: String?,
            exposureIdFlag: Boolean = true,
        ): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("is_exposure_id_when_normal_login", exposureIdFlag)
            }
        }

        /**
         * Bundle key under which isLoginActivityStarted is saved and restored.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"
    }
}
