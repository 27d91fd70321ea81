/*
 * Holds the login screen's state and starts its login requests. parseIntent fills the
 * configuration fields and any initial error from the launching Intent. The login methods launch
 * continuations in a scope that logs uncaught exceptions instead of throwing them.
 * handleLoginResult turns a LoginInfo2 into LiveData updates for the web view URL, the error pair
 * and the completed or failed flags. All login use cases share one LoginApi instance created when
 * the ViewModel is built. LiveData writes use value, so the methods that post them must run on the
 * main thread.
 */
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
import com.navercorp.nid.utils.NetworkState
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

class NidLoginActivityViewModel : ViewModel() {

    var isKeepSignedIn: Boolean = false
    var isIdFieldEnabled: Boolean = false
    var isAuthOnly: Boolean = false
    var isCheckUserStatus: Boolean = false
    /**
     * Stays "normal" unless the Intent carries login_referrer; entryPoint is built from it.
     */
    var loginReferrer: String = "normal"
    var landingUrl: String? = null
    var fullUrl: String? = null
    var serverToken: String? = null
    /**
     * Set by handleLoginResult only when a web view URL is published, recording which login type
     * led there.
     */
    var loginType: LoginType? = null
    /**
     * viewModelScope plus the handler: coroutines launched here are cancelled when the ViewModel
     * is cleared, and their uncaught exceptions go to NidNelo rather than the thread's uncaught
     * exception handler.
     */
    private val coroutineScope = viewModelScope + NidLoginActivityExceptionHandler()
    /**
     * Lazy, but the use case initializers below read value at once, so the API is created during
     * construction and the same instance is shared by all eight use cases.
     */
    private var loginApi: Lazy<LoginApi> = lazy { NidLoginServiceFactory.createLoginApi() }
    internal val loginUseCase = NotifyLoginResult(loginApi.value)
    internal val tokenUseCase = LoginResultFetcher(loginApi.value)
    internal val idUseCase = LoginProcessAssociatedWithId(loginApi.value)
    internal val passkeyUseCase = LoginProcessAssociatedWithRsaKey(loginApi.value)
    internal val deviceUseCase = LoginProcessAssociatedWithCredentials(loginApi.value)
    internal val sessionUseCase = SaveSimpleLoginToken(loginApi.value)
    internal val nameUseCase = ProcessAfterLoginByLoginType(loginApi.value)
    internal val captchaUseCase = RsaKeyValidator(loginApi.value)
    /**
     * Set true only when a web view URL is published for a successful login; nothing here clears
     * it.
     */
    private var webViewLoggedIn: Boolean = false
    var passedId: String? = null

    private val mutableStatusLiveData = MutableLiveData<String>()
    val statusLiveData: LiveData<String> get() = mutableStatusLiveData

    internal val mutableCountLiveData = MutableLiveData<Int>()
    val countLiveData: LiveData<Int> get() = mutableCountLiveData

    private val mutableWebViewUrl = MutableLiveData<String?>(null)
    val webViewUrl: LiveData<String?> get() = mutableWebViewUrl

    /**
     * First is the error title, second the message; either may be null, and observers receive the
     * pair as a whole.
     */
    private val mutableErrorMessage = MutableLiveData<Pair<String?, String?>>()
    val errorMessage: LiveData<Pair<String?, String?>> get() = mutableErrorMessage

    private val mutableLoginCompleted = MutableLiveData(false)
    val isLoginCompleted: LiveData<Boolean> get() = mutableLoginCompleted

    private val mutableLoginFailed = MutableLiveData(false)
    val isLoginFailed: LiveData<Boolean> get() = mutableLoginFailed

    val isWebViewVisibleAndLoggedIn: Boolean get() = webViewLoggedIn
    /**
     * Rebuilt on each read, so it reflects loginReferrer as set by parseIntent.
     */
    val entryPoint: NidLoginEntryPoint get() = NidLoginEntryPoint(loginReferrer)
    private var credentialApi: Lazy<CredentialApi> = lazy { NidLoginServiceFactory.createCredentialApi() }
    /**
     * Reads credentialApi at once, so the credential API is also created during construction.
     */
    internal val verifyRepository: ManagePasskeySuccessRecordUseCase = ManagePasskeySuccessRecordUseCase(credentialApi.value)

    /**
     * Only the first matching branch of the when runs, so branch order decides the outcome. The
     * steps after the when always run. For example, a result that needs a web view and is not a
     * success both publishes the URL and sets isLoginFailed.
     */
    internal fun handleLoginResult(
        inputId: String?,
        loginType: LoginType?,
        nidUserInfo: NidUserInfo,
        loginInfo: LoginInfo2
    ) {
        when {
            !loginInfo.inAppView.isNullOrEmpty() && loginInfo.resultCode.isNeedShowWebView -> {
                // The parameter shadows the property, so this. is needed to store it.
                this.loginType = loginType
                mutableWebViewUrl.value = loginInfo.inAppView

                if (loginInfo.isLoginSuccess) {
                    webViewLoggedIn = true
                }
            }

            // Token logins surface an error only when the user cancelled; other token failures
            // only set isLoginFailed, with no message.
            loginInfo.isLoginFail && loginType == LoginType.TOKEN -> {
                val errorTitle = loginInfo.title
                // Falls back to the localized text of the error code when the server sent no text.
                val errorMsg = loginInfo.text ?: loginInfo.resultCode.errorCode.getValue(NidAppContext.ctx)

                if (loginInfo.resultCode.errorCode == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                    mutableErrorMessage.value = Pair(errorTitle, errorMsg)
                }
            }

            loginInfo.isLoginFail -> {
                val errorTitle = loginInfo.title
                // Unlike the other branches this has no fallback, so a null text is published as
                // null.
                val errorMsg = loginInfo.text
                mutableErrorMessage.value = Pair(errorTitle, errorMsg)
            }

            // isLoginFail is handled by the branches above, so only successes reach here, and they
            // publish nothing.
            loginInfo.isLoginSuccess || loginInfo.isLoginFail -> {
            }

            else -> {
                // Neither success nor failure: treated as an error, with the same localized
                // fallback message.
                val errorTitle = loginInfo.title
                val errorMsg = loginInfo.text ?: loginInfo.resultCode.errorCode.getValue(NidAppContext.ctx)
                mutableErrorMessage.value = Pair(errorTitle, errorMsg)
            }
        }

        // Stored whatever the outcome, and before the completion flags change, so observers of
        // those flags can already read them.
        serverToken = nidUserInfo.naverFullId
        passedId = inputId

        if (loginInfo.isLoginSuccess) {
            mutableLoginCompleted.value = true
        } else {
            mutableLoginFailed.value = true
        }
    }

    /**
     * Returns false and posts the untitled network-unavailable message when no data connection is
     * reported.
     */
    internal fun checkNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            mutableErrorMessage.value = Pair(
                null,
                NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
            )
            return false
        }

        return true
    }

    /**
     * Posts a generic exceptional-error message with no title.
     */
    internal fun postExceptionalError() {
        mutableErrorMessage.value = Pair(
            null,
            LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
        )
    }

    fun loginWithIdp(
        idpType: NidIDPType,
        clientId: String?,
        redirectUri: String?,
        idToken: String,
        keepSignedIn: Boolean,
        locale: String?,
        loginBroadcaster: LoginBroadcaster
    ) {
        // The continuation runs inside coroutineScope, so an exception it throws is logged and
        // does not reach the caller.
        coroutineScope.launch {
            SnsLoginContinuation(loginBroadcaster, idpType, clientId, redirectUri, idToken, keepSignedIn, locale)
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
            GetTokenContinuation(loginBroadcaster, verifyCredentialResult, entryPoint)
        }
    }

    /**
     * is_id_field_enable defaults to true and check_userstatus to false. Missing string extras
     * become null, except login_referrer, which only overrides the field when present. The error
     * pair is always posted, so an Intent without error extras publishes (null, null).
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
     * LiveData redelivers its last value to new observers, so clearing the flag stops a completed
     * login from being handled again.
     */
    fun resetLoginCompleted() {
        mutableLoginCompleted.value = false
    }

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
        // isAuthOnly is read from the property when the coroutine runs, not when this method is
        // called.
        coroutineScope.launch {
            // showSpinner only travels inside the request, which the built LoginResultFetcher
            // request does not carry.
            LoginFlowContinuation(inputId, loginBroadcaster, inputPw, captcha, locale, statistics, isAuthOnly, keepSignedIn, entryPoint)
        }
    }

    companion object {
        const val TAG: String = "NidLoginActivityViewModel"
    }
}
