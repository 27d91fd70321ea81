/*
 * Holds the state behind a simple-login account picker and runs its network work in
 * viewModelScope, exposing results only through LiveData: the account list, error text, a web view
 * URL, an expired-token flag and login/logout completion flags. Each login, logout, token or
 * status operation goes through its own use-case object, each built with a fresh login API from
 * NidLoginServiceFactory. A token login is launched by loginByToken, and its result is sorted into
 * exactly one outcome by afterLogin. fetchSimpleLoginIdList rebuilds the list from the stored
 * accounts plus the current effective id. Coroutine failures in token login become an error
 * message, while failures in the other operations are discarded.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.NidLoginServiceFactory
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.utils.NidNetworkUtil
import app.login.broadcast.LoginBroadcaster
import app.login.domain.ClearLoginCache
import app.login.domain.DeleteToken
import app.login.domain.GetIdStatusData
import app.login.domain.LoginProcessAssociatedWithCredentials
import app.login.domain.LoginProcessAssociatedWithId
import app.login.domain.LoginProcessAssociatedWithRsaKey
import app.login.domain.LoginResultFetcher
import app.login.domain.LogoutUser
import app.login.domain.NotifyLoginResult
import app.login.domain.ProcessAfterLoginByLoginType
import app.login.domain.RemoveToken
import app.login.domain.ResetLoginState
import app.login.domain.SendLoginStatistics
import app.login.domain.UpdateAccountStatus
import login.entrypoint.NidLoginEntryPoint
import com.navercorp.nid.utils.NetworkState
import auth.user.LoginInfo2
import auth.user.SimpleLoginId
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.net.UnknownHostException

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class NidSimpleLoginModalViewModel : ViewModel() {

    companion object {
        const val TAG = "NidSimpleLoginModalViewModel"
    }

    /**
     * Handler that swallows every exception, used by logout, logoutAndDeleteToken, deleteToken and
     * updateSimpleLoginIdList. A failure there ends the coroutine without a crash and without any
     * message to the user.
     */
    private val coroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {}
        }

    /**
     * Used only by loginByToken. It turns an UnknownHostException into the network-unavailable
     * text and any other throwable into the generic sign-in error text, then publishes it through
     * _errorMessage.
     */
    private val coroutineExceptionHandlerWithErrorMessage =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val appContext: Context = NidAppContext.ctx

                when (exception) {
                    is UnknownHostException -> {
                        _errorMessage.value =
                            NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(appContext)
                    }
                    else -> {
                        _errorMessage.value =
                            LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(appContext)
                    }
                }
            }
        }

    /**
     * These four are written by afterLogin before it sets webViewUrl or isExpiredToken, so an
     * observer of those flags can read the account id, message, login type and auth-only mode
     * right away.
     */
    var id: String? = null
    var message: String? = null
    var loginType: LoginType? = null
    var isAuthOnly: Boolean = false

    /**
     * Starts as an empty list, so observers get a non-null value before the first fetch.
     */
    private val _simpleLoginIdList = MutableLiveData<List<SimpleLoginId>>(listOf())
    internal val _isLogoutCompleted = MutableLiveData(false)

    private val _isLoginCompleted = MutableLiveData(false)
    private val _webViewUrl = MutableLiveData<String?>(null)
    /**
     * Every use case holds its own createLoginApi() instance, and none of them shares state
     * through this class.
     */
    internal val processBeforeLoginByLoginType: NotifyLoginResult =
        NotifyLoginResult(NidLoginServiceFactory.createLoginApi())
    internal val getLoginResultAndToken: LoginResultFetcher =
        LoginResultFetcher(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithID: LoginProcessAssociatedWithId =
        LoginProcessAssociatedWithId(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithRSAKey: LoginProcessAssociatedWithRsaKey =
        LoginProcessAssociatedWithRsaKey(NidLoginServiceFactory.createLoginApi())
    internal val loginProcessAssociatedWithCredentials: LoginProcessAssociatedWithCredentials =
        LoginProcessAssociatedWithCredentials(NidLoginServiceFactory.createLoginApi())
    internal val processAfterLoginByLoginType: ProcessAfterLoginByLoginType =
        ProcessAfterLoginByLoginType(NidLoginServiceFactory.createLoginApi())

    internal val getLogoutResult: SendLoginStatistics = SendLoginStatistics(NidLoginServiceFactory.createLoginApi())

    internal val logoutPreProcessAssociatedWithCredentials: LogoutUser =
        LogoutUser(NidLoginServiceFactory.createLoginApi())

    internal val logoutPostProcessAssociatedWithCredentials: ResetLoginState =
        ResetLoginState(NidLoginServiceFactory.createLoginApi())

    internal val logoutPostProcessAssociatedWithID: ClearLoginCache =
        ClearLoginCache(NidLoginServiceFactory.createLoginApi())

    internal val removeAccount: RemoveToken =
        RemoveToken(NidLoginServiceFactory.createLoginApi())

    internal val deleteToken: DeleteToken =
        DeleteToken(NidLoginServiceFactory.createLoginApi())

    internal val getIdStatusData: GetIdStatusData =
        GetIdStatusData(NidLoginServiceFactory.createLoginApi())

    internal val updateAccountStatus: UpdateAccountStatus =
        UpdateAccountStatus(NidLoginServiceFactory.createLoginApi())

    /**
     * 로그인 / 로그아웃 / 토큰 삭제 과정 중에 발생하는 에러 메시지를 나타내는 라이브 데이터
     */
    internal val _errorMessage = MutableLiveData("")
    val errorMessage: LiveData<String>
        get() = _errorMessage

    val simpleLoginIdList: LiveData<List<SimpleLoginId>>
        get() = _simpleLoginIdList

    val webViewUrl: LiveData<String?>
        get() = _webViewUrl

    /**
     * Set to true by afterLogin when a failed token or simple login must send the user to
     * re-authentication.
     */
    private val _isExpiredToken = MutableLiveData(false)
    val isExpiredToken: LiveData<Boolean>
        get() = _isExpiredToken

    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted

    val isLogoutCompleted: LiveData<Boolean>
        get() = _isLogoutCompleted

    /**
     * Branches are checked in order, so a web view URL with a result code that needs the web view
     * wins over every failure handling. Example: TOKEN, not successful, empty text, error code not
     * user-cancel gives message = localized error code text, isAuthOnly = !isSaveResult and
     * isExpiredToken = true.
     */
    internal fun afterLogin(
        id: String,
        loginType: LoginType,
        loginInfo: LoginInfo2
    ) {
        if (loginInfo.inAppView.isNullOrEmpty().not() && loginInfo.resultCode.isNeedShowWebView) {
            this.id = id
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView
        } else if (loginInfo.isLoginSuccess.not() && loginType == LoginType.TOKEN) {
            val erroeMessage =
                if (loginInfo.text.isNullOrEmpty().not()) {
                    loginInfo.text
                } else {
                    loginInfo.resultCode.errorCode.getValue(NidAppContext.ctx)
                }
            // A user cancel only shows its text and does not start the expired-token flow.
            if (loginInfo.resultCode.errorCode == LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR) {
                _errorMessage.value = erroeMessage
            } else {
                this.id = id
                message = erroeMessage
                // Auth-only mode is on when this login type does not save its result.
                isAuthOnly = !loginType.isSaveResult
                _isExpiredToken.value = true
            }
        } else if (loginInfo.isLoginSuccess.not()) {
            // Failed simple logins go to the expired-token flow with the raw error message, which
            // may be null. Other login types get the server failure text on a login failure, and
            // the generic failure text otherwise.
            if (loginType.isSimpleLogin) {
                this.id = id
                message = loginInfo.text
                isAuthOnly = !loginType.isSaveResult
                _isExpiredToken.value = true
            } else if (loginInfo.isLoginFail) {
                _errorMessage.value = loginInfo.text
            } else {
                _errorMessage.value = NidAppContext.getString(R.string.login_failed)
            }
        } else if (loginInfo.isLoginFail) {
            _errorMessage.value = loginInfo.text
        } else {
            if (loginInfo.isLoginSuccess.not() && loginInfo.isLoginFail.not()) {
                _errorMessage.value = loginInfo.resultCode.errorCode.getValue(NidAppContext.ctx)
            }
        }
        // Runs after every branch, so a successful result marks completion even when a web view
        // URL was also published.
        if (loginInfo.isLoginSuccess) _isLoginCompleted.value = true
    }

    /**
     * Guard for callers: if there is no data connection it posts the network-unavailable text and
     * returns false, otherwise it returns true and leaves the error untouched.
     */
    internal fun isNetworkConnected(): Boolean {
        return if (NidNetworkUtil.isDataConnected().not()) {
            _errorMessage.value =
                NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
            false
        } else {
            true
        }
    }

    /**
     * Starts a TOKEN login for the chosen account. Failures are reported through errorMessage by
     * the message-producing handler.
     */
    fun loginByToken(
        simpleLoginId: SimpleLoginId,
        deviceId: String,
        locale: String,
        statistics: LoginRequestReasonForStatistics? = null,
        entryPoint: NidLoginEntryPoint,
        broadcastSender: LoginBroadcaster
    ) {

        viewModelScope.launch(coroutineExceptionHandlerWithErrorMessage) {
            simpleLoginModalCoroutine(
                id = simpleLoginId.id,
                loginType = LoginType.TOKEN,
                broadcastSender = broadcastSender,
                selectedAccount = simpleLoginId,
                locale = locale,
                statistics = statistics,
                entryPoint = entryPoint
            )
        }
    }

    /**
     * Logs out the current credentials. Errors are swallowed by the silent handler.
     */
    fun logout(
        statistics: LoginRequestReasonForStatistics? = null,
        broadcastSender: LoginBroadcaster
    ) {
        NidLog.d(TAG, "called logout()")
        viewModelScope.launch(coroutineExceptionHandler) {
            logoutWithCredentials(broadcastSender, statistics)
        }
    }

    /**
     * Removes every id in idList in one coroutine. Any exception stops the remaining work
     * silently.
     */
    fun logoutAndDeleteToken(
        idList: List<String>,
        deviceId: String,
        statistics: LoginRequestReasonForStatistics? = null
    ) {
        NidLog.d(TAG, "called logoutAndDeleteToken()")
        viewModelScope.launch(coroutineExceptionHandler) {
            removeAllAccounts(
                idList,
                statistics,
                deviceId
            )
        }
    }

    fun deleteToken(
        id: String,
        deviceId: String
    ) {
        viewModelScope.launch(coroutineExceptionHandler) {
            deleteSimpleLoginTokenCoroutine(
                id,
                deviceId
            )
        }
    }

    /**
     * Refreshes account status for this device. A failure leaves the current list as it was.
     */
    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            updateIdStatus(
                deviceId
            )
        }
    }

    /**
     * If the user is logged in with an id that is not stored, that id is added first with isStored
     * false and timestamp 0. Stored ids follow in account-manager order.
     */
    fun fetchSimpleLoginIdList() {
        val ids: MutableList<SimpleLoginId> = mutableListOf()

        val accountList = NidAccountManager.getAccountList() ?: listOf()
        val effectiveId = NidLoginManager.getEffectiveId()

        if (NidLoginManager.isLoggedIn() && !effectiveId.isNullOrEmpty() && accountList.contains(effectiveId).not()) {
            ids.add(
                SimpleLoginId(
                    id = effectiveId,
                    isEffective = true,
                    isStored = false,
                    tokenCreatedTimeStamp = 0L
                )
            )
        }
        for (accountId in accountList) {
            ids.add(
                SimpleLoginId(
                    id = accountId,
                    isEffective = accountId == effectiveId,
                    isStored = true,
                    tokenCreatedTimeStamp = NidAccountManager.getTokenCreatedTimeStamp(accountId)
                )
            )
        }
        // Two stable sorts: the second (newest token first) decides the order, and ties keep the
        // first sort's order, which puts non-effective ids before the effective one. Example:
        // A(effective,200), B(200), C(100) becomes B, C, A after the first sort and B, A, C after
        // the second.
        ids.sortWith(AscendingOrderComparator())
        ids.sortWith(DescendingOrderComparator())
        _simpleLoginIdList.value = ids
    }

    /**
     * Returns true when the selected id is no longer among the stored accounts. With no stored
     * accounts at all the notice is a toast. Otherwise it goes to errorMessage for the screen to
     * show.
     */
    fun isInvalidateSimpleLoginToken(
        simpleLoginId: SimpleLoginId,
        accountList: List<String>
    ): Boolean {
        return if (accountList.contains(simpleLoginId.id).not()) {
            if (accountList.isEmpty()) {
                NidAppContext.toast(R.string.invalid_simple_login_token)
            } else {
                _errorMessage.value = NidAppContext.getString(R.string.invalid_simple_login_token)
            }
            true
        } else {
            false
        }
    }

    /**
     * Orders by isEffective, with false before true.
     */
    private class AscendingOrderComparator : Comparator<SimpleLoginId> {
        override fun compare(a: SimpleLoginId, b: SimpleLoginId): Int =
            compareValues(a.isEffective, b.isEffective)
    }

    /**
     * Orders by tokenCreatedTimeStamp, newest first, so an unstored effective id with timestamp 0
     * comes after any positive timestamp.
     */
    private class DescendingOrderComparator : Comparator<SimpleLoginId> {
        override fun compare(a: SimpleLoginId, b: SimpleLoginId): Int =
            compareValues(b.tokenCreatedTimeStamp, a.tokenCreatedTimeStamp)
    }
}
