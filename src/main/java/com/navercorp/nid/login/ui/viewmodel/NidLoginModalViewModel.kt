/*
 * Drives the screen state of a login modal. The public login methods each start a coroutine in
 * viewModelScope for one login flow: ID and password, an identity-provider token, or a passkey
 * credential. Results reach the view only through LiveData. afterLogin turns a LoginInfo2 into a
 * web view URL, an error message, a completion flag or a failure flag, and counts failed attempts
 * to decide when to show the find-ID guide. Any exception that escapes a launched login coroutine
 * goes to ErrorMessageExceptionHandler, which writes a network or generic error into the same
 * error LiveData.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidNetworkUtil
import app.login.domain.LoginProcessAssociatedWithCredentials
import app.login.domain.LoginProcessAssociatedWithId
import app.login.domain.LoginProcessAssociatedWithRsaKey
import app.login.domain.LoginResultFetcher
import app.login.domain.NotifyLoginResult
import app.login.domain.ProcessAfterLoginByLoginType
import app.login.domain.RsaKeyValidator
import app.login.domain.SaveSimpleLoginToken
import auth.user.LoginInfo2
import app.login.broadcast.LoginBroadcaster
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult
import app.credential2.CredentialApi
import app.translation.ManagePasskeySuccessRecordUseCase
import com.navercorp.nid.utils.NetworkState
import com.navercorp.nid.login.NidLoginServiceFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * ### Login 을 진행하는 ModalView ViewModel
 */
@Keep
internal class NidLoginModalViewModel: ViewModel() {

    companion object {
        const val TAG = "NidLoginModalViewModel"
    }

    /**
     * 로그인 방식
     */
    internal var loginType: LoginType? = null

    /**
     * Webview & 로그인이 모두 처리된 경우 true, 그렇지 않은 경우 false
     */
    private var isWebViewVisibleAndLoggedIn: Boolean = false

    /**
     * 로그인 실패 횟수
     */
    private var failedCount = 0
    /**
     * Whether the user should be nudged toward passkey login; it is only written through
     * setPasskeyNudgeTarget and read back through isPasskeyNudgeTarget.
     */
    private var isPasskeyNudgeTarget: Boolean = false

    fun isPasskeyNudgeTarget(): Boolean = isPasskeyNudgeTarget

    fun isWebViewVisibleAndLoggedIn(): Boolean = isWebViewVisibleAndLoggedIn

    /**
     * Maps the "SNS_NAME" extra of an identity-provider result to an NidIDPType, so callers never
     * get null. A null intent, a missing extra, or any name other than the three listed all yield
     * NONE.
     */
    fun parseIdpTypeFromResult(idpData: Intent?): NidIDPType {
        val idpResultValue = idpData?.getStringExtra("SNS_NAME") ?: return NidIDPType.NONE
        return when (idpResultValue) {
            "GOOGLE" -> NidIDPType.GOOGLE
            "FACEBOOK" -> NidIDPType.FACEBOOK
            "LINE" -> NidIDPType.LINE
            else -> NidIDPType.NONE
        }
    }

    fun setLoginType(loginType: LoginType?) {
        this.loginType = loginType
    }

    fun setPasskeyNudgeTarget(isPasskeyNudgeTarget: Boolean) {
        this.isPasskeyNudgeTarget = isPasskeyNudgeTarget
    }

    fun getErrorMessage(): LiveData<String> = _errorMessage

    fun getLoginType(): LoginType? = loginType

    fun getWebViewUrl(): LiveData<String?> = _webViewUrl

    fun isLoginFailed(): LiveData<Boolean> = _isLoginFailed

    fun isLoginCompleted(): LiveData<Boolean> = _isLoginCompleted

    fun isGuideFindIdModal(): LiveData<Boolean> = _isGuideFindIdModal

    /**
     * Hard-wired to false; nothing in this class changes it.
     */
    fun isInstalledExternalStorage(): Boolean = false

    /**
     * Has a side effect: when no data connection is reported, it also publishes the
     * network-unavailable message before returning false, so callers can simply stop on false.
     */
    internal fun isNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            _errorMessage.value = NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.getCtx())
            return false
        }

        return true
    }

    /**
     * Inverts the account manager's check, so true means the given id cannot be added as another
     * simple-login account.
     */
    fun isAlreadySimpleLoginMaximum(id: String): Boolean {
        return !NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.getCtx(), id)
    }

    internal fun showUnknownErrorMessage() {
        _errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.getCtx())
    }

    fun loginAndGetToken(
        inputId: String,
        inputPw: String,
        uniqueDeviceId: String,
        uniqueDeviceIdAceClient: String?,
        otp: String?,
        locale: String,
        reason: LoginRequestReasonForStatistics? = null,
        isAuthOnly: Boolean,
        referrer: NidLoginEntryPoint,
        callback: LoginBroadcaster
    ) {
        NidLog.d(TAG, "called loginAndGetToken()")

        // Launching with coroutineExceptionHandler sends any uncaught exception to the error
        // LiveData. The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch(coroutineExceptionHandler) {
            // The request is built and encrypted with the stored RSA key inside the coroutine.
            modalLoginCoroutine(
                simpleLogin = isAuthOnly,
                id = inputId,
                broadcastSender = callback,
                password = inputPw,
                otp = otp,
                locale = locale,
                statistics = reason,
                entryPoint = referrer
            )
        }
    }

    fun loginByIDPAccessToken(
        isAutoLogin: Boolean,
        disableSimpleLogin: Boolean,
        idpData: Intent?,
        loginId: String?,
        deviceId: String,
        locale: String,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(TAG, "called loginByIDPAccessToken()")

        // The names change across this call: isAutoLogin becomes isFinishRequired,
        // disableSimpleLogin becomes shouldStoreId, and loginId becomes encKey.
        viewModelScope.launch(coroutineExceptionHandler) {
            snsLoginModalCoroutine(
                broadcastSender = broadcastSender,
                isFinishRequired = isAutoLogin,
                intent = idpData,
                shouldStoreId = disableSimpleLogin,
                encKey = loginId
            )
        }
    }

    fun loginByPasskey(
        verifyCredentialResult: VerifyCredentialResult,
        entryPoint: NidLoginEntryPoint,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(
            TAG,
            """
            loginByPasskey()
            verifyCredentialResult : $verifyCredentialResult
            entryPoint : $entryPoint
        """.trimIndent()
        )

        viewModelScope.launch(coroutineExceptionHandler) {
            tokenLoginModalCoroutine(
                broadcastSender,
                verifyCredentialResult,
                entryPoint
            )
        }
    }

    /**
     * Each helper gets its own API instance from createLoginApi when the ViewModel is constructed;
     * they are internal so the login coroutine helpers can reach them.
     */
    internal val processBeforeLoginByLoginType = NotifyLoginResult(NidLoginServiceFactory.createLoginApi())
    internal val getLoginResultAndToken = LoginResultFetcher(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithID = LoginProcessAssociatedWithId(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithRSAKey = LoginProcessAssociatedWithRsaKey(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithCredentials = LoginProcessAssociatedWithCredentials(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithOAuth = SaveSimpleLoginToken(NidLoginServiceFactory.createLoginApi())
    internal val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(NidLoginServiceFactory.createLoginApi())
    internal val loadNidRSAKey = RsaKeyValidator(NidLoginServiceFactory.createLoginApi())

    private val scope = viewModelScope + LoginExceptionHandler()
    /**
     * Holds this ViewModel so the handler can write _errorMessage; all three login methods launch
     * with it.
     */
    private val coroutineExceptionHandler = ErrorMessageExceptionHandler(this)

    /**
     * These backing LiveData start at false, null or empty, so observers see a defined value
     * before any login. _isGuideFindIdModal is internal and can be written from outside this
     * class.
     */
    private val _isLoginCompleted = MutableLiveData<Boolean>(false)
    private val _webViewUrl = MutableLiveData<String?>(null)
    private val _isLoginFailed = MutableLiveData<Boolean>(false)
    internal val _isGuideFindIdModal = MutableLiveData<Boolean>(false)
    private val _errorMessage = MutableLiveData("")

    /**
     * The next initializer reads this lazy value at once, so the credential API is created during
     * construction anyway.
     */
    private val passkeyRepository: CredentialApi by lazy { NidLoginServiceFactory.createCredentialApi() }
    internal val managePasskeyAuthRecord = ManagePasskeySuccessRecordUseCase(passkeyRepository)

    /**
     * ### 로그인 결과를 처리하는 함수
     */
    internal fun afterLogin(loginType: LoginType, loginInfo2: LoginInfo2) {
        // The web view branch takes priority over the failure and unknown branches. It needs a
        // non-empty inAppView and a result code that asks for a web view. If that result is also a
        // success, it additionally sets isWebViewVisibleAndLoggedIn.
        if (!loginInfo2.inAppView.isNullOrEmpty() && loginInfo2.resultCode.isNeedShowWebView()) {
            this.loginType = loginType
            _webViewUrl.value = loginInfo2.inAppView

            if (loginInfo2.isLoginSuccess) isWebViewVisibleAndLoggedIn = true

        } else if (loginInfo2.isLoginFail) {
            val errorMsg = loginInfo2.title

            // The body text takes precedence over the title; if both are empty, the current error
            // message is left unchanged.
            if (!loginInfo2.text.isNullOrEmpty()) {
                _errorMessage.value = loginInfo2.text
            } else if (!errorMsg.isNullOrEmpty()) {
                _errorMessage.value = errorMsg
            }

        } else if (!loginInfo2.isLoginSuccess && !loginInfo2.isLoginFail) {
            _errorMessage.value = loginInfo2.resultCode.errorCode.getValue(NidAppContext.getCtx())
        }

        // This runs after the branches above, so a web view result that is also a success still
        // marks the login completed.
        if (loginInfo2.isLoginSuccess) {
            _isLoginCompleted.value = true
        } else if (loginInfo2.resultCode == LoginResult.LoginResultType.BAD_REQUEST) {
            // Example: the first BAD_REQUEST gives a count of 1 and no guide. The second gives 2
            // and shows the find-ID guide. The third gives 3 and shows nothing new, because the
            // check is equality. Other non-success codes neither count nor set the failed flag.
            failedCount += 1
            if (failedCount == 2) {
                // The value is set inside a viewModelScope coroutine, which runs on the main
                // dispatcher, rather than directly.
                viewModelScope.launch {
                    _isGuideFindIdModal.value = true
                }
            }
            _isLoginFailed.value = true
        }
    }

    // region private

    private class LoginExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

        /**
         * Only logs the throwable to NidNelo; no message reaches the user.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NidNelo.error(TAG, exception)
        }
    }

    private class ErrorMessageExceptionHandler(
        private val viewModel: NidLoginModalViewModel
    ): AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

        /**
         * An UnknownHostException, meaning a host name could not be resolved, maps to the
         * network-unavailable message; every other throwable maps to the generic sign-in error.
         * This assigns LiveData.value, which must be done on the main thread.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val ctx = NidAppContext.getCtx()
            if (exception is UnknownHostException) {
                viewModel._errorMessage.value = NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(ctx)
            } else {
                viewModel._errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(ctx)
            }
        }
    }
    // endregion
}
