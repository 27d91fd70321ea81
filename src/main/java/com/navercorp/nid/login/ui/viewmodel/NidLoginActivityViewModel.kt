package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import login.api.LoginApi
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginServiceFactory
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.utils.NidNetworkUtil
import app.credential2.CredentialApi
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import auth.user.LoginInfo2
import auth.user.NidUserInfo
import network.NetworkState2
import passkey.VerifyCredentialResult
import app.translation.ManagePasskeySuccessRecordUseCase
import app.login.domain.LoginProcessAssociatedWithCredentials
import app.login.domain.LoginProcessAssociatedWithId
import app.login.domain.LoginProcessAssociatedWithRsaKey
import app.login.domain.LoginResultFetcher
import app.login.domain.NotifyLoginResult
import app.login.domain.ProcessAfterLoginByLoginType
import app.login.domain.RsaKeyValidator
import app.login.domain.SaveSimpleLoginToken

/**
 * Login screen state. Each login method runs in coroutineScope, reports results through the
 * LiveData below, and then notifies the LoginBroadcaster.
 */
class NidLoginActivityViewModel : ViewModel() {

    var isKeepSignedIn: Boolean = false
    var isIdFieldEnabled: Boolean = false
    var isAuthOnly: Boolean = false
    var isCheckUserStatus: Boolean = false
    var loginReferrer: String = "normal"
    var landingUrl: String? = null
    var fullUrl: String? = null
    var serverToken: String? = null
    var loginType: LoginType? = null
    /**
     * Adding the handler means an uncaught exception in a launched login is logged under TAG
     * instead of crashing; the scope is cancelled when the view model is cleared.
     */
    private val coroutineScope = viewModelScope + NidLoginActivityExceptionHandler()
    /**
     * All use cases below share this one instance. Reading value in their initializers creates it
     * while the view model is being constructed.
     */
    private var loginApi: Lazy<LoginApi> = lazy { NidLoginServiceFactory.createLoginApi() }
    private val loginUseCase = NotifyLoginResult(loginApi.value)
    private val tokenUseCase = LoginResultFetcher(loginApi.value)
    private val idUseCase = LoginProcessAssociatedWithId(loginApi.value)
    private val passkeyUseCase = LoginProcessAssociatedWithRsaKey(loginApi.value)
    private val deviceUseCase = LoginProcessAssociatedWithCredentials(loginApi.value)
    private val sessionUseCase = SaveSimpleLoginToken(loginApi.value)
    private val nameUseCase = ProcessAfterLoginByLoginType(loginApi.value)
    private val captchaUseCase = RsaKeyValidator(loginApi.value)
    private var webViewLoggedIn: Boolean = false
    var passedId: String? = null

    private val mutableStatusLiveData = MutableLiveData<String>()
    val statusLiveData: LiveData<String> get() = mutableStatusLiveData

    private val mutableCountLiveData = MutableLiveData<Int>()
    val countLiveData: LiveData<Int> get() = mutableCountLiveData

    private val mutableWebViewUrl = MutableLiveData<String?>(null)
    val webViewUrl: LiveData<String?> get() = mutableWebViewUrl

    private val mutableErrorMessage = MutableLiveData<Pair<String?, String?>>()
    val errorMessage: LiveData<Pair<String?, String?>> get() = mutableErrorMessage

    private val mutableLoginCompleted = MutableLiveData(false)
    val isLoginCompleted: LiveData<Boolean> get() = mutableLoginCompleted

    private val mutableLoginFailed = MutableLiveData(false)
    val isLoginFailed: LiveData<Boolean> get() = mutableLoginFailed

    /**
     * Becomes true only when a web-view result was also a success; nothing in this class sets it
     * back to false.
     */
    val isWebViewVisibleAndLoggedIn: Boolean get() = webViewLoggedIn
    /**
     * Built anew on every read, so it reflects a referrer set later by parseIntent.
     */
    val entryPoint: NidLoginEntryPoint get() = NidLoginEntryPoint(loginReferrer)
    private var credentialApi: Lazy<CredentialApi> = lazy { CredentialApi() }
    internal val verifyRepository: ManagePasskeySuccessRecordUseCase = ManagePasskeySuccessRecordUseCase(credentialApi.value)

    /**
     * Posts at most one error or web-view URL, stores the server token and id, and then sets
     * exactly one of the completed or failed flags.
     */
    internal fun handleLoginResult(
        inputId: String?,
        loginType: LoginType?,
        nidUserInfo: NidUserInfo,
        loginInfo: LoginInfo2
    ) {
        // Branch order matters: a web-view URL wins even when the result is a failure, and TOKEN
        // failures are checked before the general failure case.
        when {
            !loginInfo.getWebViewUrl().isNullOrEmpty() && loginInfo.getLoginResult().isNeedShowWebView() -> {
                this.loginType = loginType
                mutableWebViewUrl.value = loginInfo.getWebViewUrl()

                if (loginInfo.isLoginSuccess()) {
                    webViewLoggedIn = true
                }
            }

            // For TOKEN logins only the user-cancel code posts a message; other codes post nothing
            // here, but the failed flag is still set below.
            loginInfo.isLoginFail() && loginType == LoginType.TOKEN -> {
                val errorTitle = loginInfo.getErrorTitle()
                val errorMsg = loginInfo.getErrorText() ?: loginInfo.getLoginResult().getErrorCode().getValue(NidAppContext.ctx)

                if (loginInfo.getLoginResult().getErrorCode() == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                    mutableErrorMessage.value = Pair(errorTitle, errorMsg)
                }
            }

            // The error text is used without a fallback, so the message half of the pair may be
            // null.
            loginInfo.isLoginFail() -> {
                val errorTitle = loginInfo.getErrorTitle()
                val errorMsg = loginInfo.getErrorText()
                mutableErrorMessage.value = Pair(errorTitle, errorMsg)
            }

            // Failures never reach this branch, so a success without a web view posts no message.
            loginInfo.isLoginSuccess() || loginInfo.isLoginFail() -> {
            }

            else -> {
                // The result is neither success nor failure; the error code's text fills in when
                // the server sent no error text.
                val errorTitle = loginInfo.getErrorTitle()
                val errorMsg = loginInfo.getErrorText() ?: loginInfo.getLoginResult().getErrorCode().getValue(NidAppContext.ctx)
                mutableErrorMessage.value = Pair(errorTitle, errorMsg)
            }
        }

        // Stored for every result, not only successes.
        serverToken = nidUserInfo.getServerToken()
        passedId = inputId

        // Neither flag is cleared here. Completion is cleared by resetLoginCompleted, and the
        // failed flag has no reset in this class.
        if (loginInfo.isLoginSuccess()) {
            mutableLoginCompleted.value = true
        } else {
            mutableLoginFailed.value = true
        }
    }

    /**
     * On no connection it posts a message with a null title and returns false; callers then stop
     * without broadcasting.
     */
    internal fun checkNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            mutableErrorMessage.value = Pair(
                null,
                NetworkState2.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
            )
            return false
        }

        return true
    }

    internal fun postExceptionalError() {
        mutableErrorMessage.value = Pair(
            null,
            LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
        )
    }

    /**
     * Logs in with a token from an external identity provider, for example NidIDPType.
     */
    fun loginWithIdp(
        idpType: NidIDPType,
        clientId: String?,
        redirectUri: String?,
        idToken: String,
        keepSignedIn: Boolean,
        locale: String?,
        loginBroadcaster: LoginBroadcaster
    ) {
        coroutineScope.launch {
            if (!checkNetworkConnected()) {
                return@launch
            }

            val loginRequest = loginUseCase.createLoginByIdpRequest(
                idpType,
                clientId,
                redirectUri,
                idToken,
                keepSignedIn,
                loginReferrer,
                locale
            )
            val loginState = loginUseCase.login(loginRequest)

            // Any non-success state shows the generic exceptional error, and no broadcast is sent.
            if (loginState !is NetworkState2.Success) {
                postExceptionalError()
                return@launch
            }

            val loginResult = loginState.data
            // The login type comes from the server's user info, not from the caller.
            val loginType = loginResult.nidUserInfo.loginType
            val loginInfo = nameUseCase.processLoginInfo(loginResult.loginInfo)

            handleLoginResult(
                inputId = loginResult.nidUserInfo.getId(),
                loginType = loginType,
                nidUserInfo = loginResult.nidUserInfo,
                loginInfo = loginInfo,
            )

            // Called after handleLoginResult, so the LiveData is already updated when listeners
            // hear the result; every result here broadcasts either success or fail.
            if (loginInfo.isLoginSuccess()) {
                loginBroadcaster.loginSuccess(loginType = loginType)
            } else {
                loginBroadcaster.loginFail(loginType = loginType)
            }
        }
    }

    fun loginByPasskey(
        verifyCredentialResult: VerifyCredentialResult,
        entryPoint: NidLoginEntryPoint,
        loginBroadcaster: LoginBroadcaster
    ) {
        NidLog.d(
            TAG,
            """
                loginByPasskey()
                verifyCredentialResult : $verifyCredentialResult
                entryPoint : $entryPoint
            """.trimIndent()
        )

        coroutineScope.launch {
            if (!checkNetworkConnected()) {
                return@launch
            }

            val loginRequest = passkeyUseCase.createLoginByRsaKeyRequest(verifyCredentialResult)
            val loginState = passkeyUseCase.signInWithRsaKey(loginRequest)

            // A request failure only shows a toast with an empty title. The LiveData is left alone
            // and no loginFail is broadcast.
            if (loginState !is NetworkState2.Success) {
                val title = ""
                val description = loginState.getMessage(NidAppContext.ctx)
                loginBroadcaster.toastError(title, description)
                return@launch
            }

            val loginResult = loginState.data
            val loginId = loginResult.nidUserInfo.getId()
            val loginType = loginResult.nidUserInfo.loginType
            val loginInfo = passkeyUseCase.processLoginInfo(loginResult.loginInfo, entryPoint)
            handleLoginResult(
                inputId = loginId,
                loginType = loginType,
                nidUserInfo = loginResult.nidUserInfo,
                loginInfo = loginInfo,
            )
            if (loginInfo.isLoginSuccess()) {
                loginBroadcaster.loginSuccess(loginType = loginType)
            } else if (loginInfo.isLoginFail() && !loginInfo.getErrorTitle().isNullOrEmpty()) {
                loginBroadcaster.loginFail(loginType = loginType)
            }
        }
    }

    /**
     * Missing extras fall back as follows: the id field is enabled, user status is not checked,
     * and the referrer keeps its current value. The URLs and id are set to null. isAuthOnly is not
     * read here.
     */
    fun parseIntent(intent: Intent) {
        isIdFieldEnabled = intent.getBooleanExtra("is_id_field_enable", true)
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        intent.getStringExtra("login_referrer")?.let { value ->
            loginReferrer = value
        }
        landingUrl = intent.getStringExtra("landing_url")
        fullUrl = intent.getStringExtra("full_url")
        passedId = intent.getStringExtra("id")

        val errorMsgTitle: String? = intent.getStringExtra("error_msg_title")
        val errorMsgText: String? = intent.getStringExtra("error_msg_text")
        // The error pair is always replaced, even with two nulls, so observers receive a non-null
        // pair.
        mutableErrorMessage.value = Pair(errorMsgTitle, errorMsgText)

        NidLog.d(
            TAG,
            """
                parseIntent()
                isIDFieldChangeable : $isIdFieldEnabled
                isAuthOnly : $isAuthOnly
                isCheckUserStatus : $isCheckUserStatus
                loginReferrer : $loginReferrer
                landingUrl : $landingUrl
                fullUrl : $fullUrl
                passedId : $passedId
            """.trimIndent()
        )
    }

    /**
     * Observers that attach later then see false instead of an earlier completion.
     */
    fun resetLoginCompleted() {
        mutableLoginCompleted.value = false
    }

    /**
     * The login type is always SESSION, whatever the server reports. showSpinner only travels
     * inside the request.
     */
    fun loginWithCredentials(
        inputId: String,
        inputPw: String,
        captcha: String?,
        locale: String,
        statistics: LoginRequestReasonForStatistics? = null,
        keepSignedIn: Boolean,
        showSpinner: Boolean = true,
        entryPoint: NidLoginEntryPoint,
        loginBroadcaster: LoginBroadcaster
    ) {
        coroutineScope.launch {
            if (!checkNetworkConnected()) {
                return@launch
            }

            val loginRequest = loginUseCase.createLoginRequest(
                inputId,
                inputPw,
                captcha,
                locale,
                statistics,
                keepSignedIn,
                showSpinner,
                entryPoint
            )
            // The request is built by loginUseCase but sent through sessionUseCase.
            val loginState = sessionUseCase.login(loginRequest)

            // On request failure a loginFail without a type is broadcast before the toast; the
            // LiveData is left unchanged.
            if (loginState !is NetworkState2.Success) {
                loginBroadcaster.loginFail()
                val title = ""
                val description = loginState.getMessage(NidAppContext.ctx)
                loginBroadcaster.toastError(title, description)
                return@launch
            }

            val loginResult = loginState.data
            val loginInfo = nameUseCase.processLoginInfo(loginResult.loginInfo)
            // The id typed by the user is stored, not the id returned by the server.
            handleLoginResult(
                inputId = inputId,
                loginType = LoginType.SESSION,
                nidUserInfo = loginResult.nidUserInfo,
                loginInfo = loginInfo,
            )

            if (loginInfo.isLoginSuccess()) {
                loginBroadcaster.loginSuccess(loginType = LoginType.SESSION)
            } else if (loginInfo.isLoginFail() && loginInfo.getErrorTitle()
                    .isNullOrEmpty().not()
            ) {
                loginBroadcaster.loginFail(loginType = LoginType.SESSION)
            }
        }
    }

    companion object {
        const val TAG: String = "NidLoginActivityViewModel"
    }
}
