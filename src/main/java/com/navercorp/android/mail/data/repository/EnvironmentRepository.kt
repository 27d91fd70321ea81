/*
 * Holds the signed-in mail account's settings as observable state and keeps that state in step
 * with the server and with the stored account data in appPreferences. Login runs through one path:
 * loginState registers a broadcast receiver and starts an SSO or direct login; requestLogin
 * fetches the referer, configuration, spam delete type, profile and trash usage; then onLogin
 * registers the push token, reloads every settings flow through resetSession and publishes
 * LoggedIn. onLogout clears the account state and expires the push device on the server. Most
 * setters call the server first, then write accountData, save it and update the matching
 * MutableStateFlow. Their errors map the same way: MailException logs out,
 * ApiResponseFailedException gives Responded, IOException gives Stopped and any other exception
 * gives Cancelled. _lastLoginStateValue mirrors the login flow, and logout and onLogout check it
 * so logout work is not repeated.
 */
package com.navercorp.android.mail.data.repository

import android.content.Context
import android.content.IntentFilter
import android.os.Environment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.android.mail.data.model.AboutMe
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.FromName
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import java.io.File
import kotlin.jvm.internal.Ref
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.notification.NotificationType
import app.account.AppPreferences
import app.inject.qualifier.QualifierMarker
import com.google.firebase.messaging.FirebaseMessaging
import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import com.navercorp.android.mail.data.network.worker.PendingJobWorker
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.widget.MailWidgetUpdater
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.exceptions.MailException
import android.util.Base64
import java.security.MessageDigest
import com.navercorp.android.mail.BuildConfig
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailActionType
import app.exceptions.ApiResponseFailedException
import java.io.IOException
import androidx.annotation.WorkerThread
import com.navercorp.android.mail.domain.DateUtils
import org.apache.commons.text.StringEscapeUtils
import com.navercorp.android.mail.data.model.NoticeUpdateInfo
import kotlinx.coroutines.delay
import app.settings.model.ExternalMailRemoteMail

/**
 * A singleton, so every collector of loginState and every caller share the same flows, the same
 * _lastLoginStateValue and the same loginUpdateHistory.
 */
@Singleton
class EnvironmentRepository @Inject constructor(
    @QualifierMarker private val context: Context,
    private val mailHeader: UserAgentProvider,
    private val appPreferences: AppPreferences,
    private val loginDataSource: LoginNetworkDataSource,
    private val environmentDataSource: EnvironmentDataSource,
    private val notificationRepository: NotificationRepository,
) {

    /**
     * Receives the outcome of the actions that report through this flow rather than through a
     * return value: expireDevice, reloadConfiguration, the storage and trash usage updates, and
     * updateUseSearchHistory. resetLastActionResult sets it back to Idle.
     */
    private val _lastActionResult = MutableStateFlow<Status>(Status.Idle)
    val lastActionResult: StateFlow<Status> get() = _lastActionResult

    /**
     * Plain field that mirrors _lastLoginState. Each writer sets this first and then the flow.
     * logout, onLogout and emitLoginState read the field, not the flow. It starts as LoginPending
     * until a check finishes.
     */
    private var _lastLoginStateValue: LoginState = LoginState.LoginPending
    private val _lastLoginState = MutableStateFlow(_lastLoginStateValue)
    val lastLoginState: StateFlow<LoginState> get() = _lastLoginState

    /**
     * Cold flow: each collector registers its own receiver and starts its own login check.
     * distinctUntilChanged drops repeated equal states. Errors go only to lastLoginState, not to
     * this flow; a logout goes to both (onLogout).
     */
    val loginState: Flow<LoginState> = callbackFlow<LoginState> {
        // Shared by the SSO callback, the login receiver and the already-logged-in path below.
        val autoLogin = Ref.BooleanRef()
        // Used only when no login exists at the moment of collection. Its result arrives
        // asynchronously, after the receiver below is already registered.
        val ssoCallback = object : SSOLoginCallback {
            override fun onSSOLoginStarted() {
            }

            override fun onSSOLoginFinished(result: Boolean, loginResult: LoginResult?) {
                // A failed SSO attempt becomes a LoginError with code -1 and an empty message,
                // because no SDK error detail is passed on.
                if (result) onSuccess() else onFailure(-1, null)
            }

            fun onSuccess() {
                // Passes the shared flag's current value as isForced, which onLogin stores as
                // nonBlockingLoggedIn. The flag is then cleared, so later logins seen by this
                // collector are not flagged.
                requestLogin(this@callbackFlow, autoLogin.element)
                autoLogin.element = false
            }

            fun onFailure(errCode: Int, errDesc: String?) {
                val error = LoginState.LoginError(
                    errorCode = errCode,
                    message = errDesc ?: ""
                )
                _lastLoginStateValue = error
                _lastLoginState.value = error
            }
        }
        // Goes on only with a login: the SDK sends login-finished after a failed try too.
        val loginReceiver = LoginStateReceiver(this@EnvironmentRepository, this, autoLogin)
        // The two actions are the login SDK's login-finished and logout-started broadcasts. They
        // are delivered in-process through LocalBroadcastManager and only to this collector's
        // receiver.
        val filter = IntentFilter().apply {
            addAction("com.nhn.android.nid.login.finished")
            addAction("com.nhn.android.nid.logout.started")
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter)
        // A login that already exists, with account info present, goes straight to the server
        // checks as an automatic login (isForced true), with no SSO round trip.
        if (NidLoginManager.isLoggedIn() && NidLoginManager.loginAccountInfo != null) {
            requestLogin(this, true)
            autoLogin.element = false
        } else {
            // No usable login yet: an SSO login starts without blocking, and its result comes back
            // through ssoCallback.
            NidLoginManager.nonBlockingSsoLogin(context, ssoCallback)
        }

        // The receiver is unregistered when the collector cancels or the channel closes, so
        // broadcasts stop calling into a scope that is finished.
        awaitClose {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver)
        }
    }.distinctUntilChanged()

    /** The update history the first login check of the current login read (onLogin), until a logout. */
    private var loginUpdateHistory: Int? = null

    /**
     * Null until resetSession or reloadConfiguration fills it. onLogout sets it to an AboutMe with
     * all fields null rather than to null.
     */
    private val _aboutMe = MutableStateFlow<AboutMe?>(null)
    val aboutMe: Flow<AboutMe?> = _aboutMe.asStateFlow()

    private val _useVipFolder = MutableStateFlow(false)
    val useVipFolder: StateFlow<Boolean> get() = _useVipFolder

    /**
     * Read once from preferences at construction. After that it changes through resetSession,
     * enablePassword and disablePassword.
     */
    private val _passwordEnabled = MutableStateFlow(appPreferences.isPasswordEnabled)
    val passwordEnabled: StateFlow<Boolean> get() = _passwordEnabled

    /**
     * Folder serial of the app's first screen. It is 0 until account data is loaded, and
     * reloadConfiguration and setDefaultFolder move it.
     */
    private val _defaultFolderSN = MutableStateFlow(0)
    val defaultFolderSN: StateFlow<Int> get() = _defaultFolderSN

    private val _fromName = MutableStateFlow("")
    val fromName: StateFlow<String> get() = _fromName

    private val _fromNameList = MutableStateFlow<List<FromName>>(emptyList())
    val fromNameList: StateFlow<List<FromName>> get() = _fromNameList

    private val _showVipFolder = MutableStateFlow(true)
    val showVipFolder: StateFlow<Boolean> get() = _showVipFolder

    private val _showSmartFolder = MutableStateFlow(true)
    val showSmartFolder: StateFlow<Boolean> get() = _showSmartFolder

    private val _showMyFolder = MutableStateFlow(true)
    val showMyFolder: StateFlow<Boolean> get() = _showMyFolder

    private val _useSignature = MutableStateFlow(true)
    val useSignature: StateFlow<Boolean> get() = _useSignature

    private val _signature = MutableStateFlow("")
    var signature: StateFlow<String> = _signature

    private val _previewBody = MutableStateFlow(true)
    val previewBody: StateFlow<Boolean> get() = _previewBody

    private val _previewAttachment = MutableStateFlow(false)
    val previewAttachment: StateFlow<Boolean> get() = _previewAttachment

    private val _darkModeType = MutableStateFlow(ThemeMode.DEVICE_MODE)
    val darkModeType: StateFlow<ThemeMode> get() = _darkModeType

    private val _fitToScreenWidth = MutableStateFlow(true)
    val fitToScreenWidth: StateFlow<Boolean> get() = _fitToScreenWidth

    private val _useNotification = MutableStateFlow(true)
    val useNotification: StateFlow<Boolean> get() = _useNotification

    private val _notificationType = MutableStateFlow(NotificationType.TYPE_FOLDER)
    val notificationType: StateFlow<NotificationType> get() = _notificationType

    private val _notificationFolderList = MutableStateFlow<List<Int>>(emptyList())
    val notificationFolderList: StateFlow<List<Int>> get() = _notificationFolderList

    private val _useEtiquetteTime = MutableStateFlow(false)
    var useEtiquetteTime: StateFlow<Boolean> = _useEtiquetteTime

    /**
     * Starts from the companion defaults. resetSession and updateUseEtiquetteTime fall back to the
     * same literal times.
     */
    private val _startEtiquetteTime = MutableStateFlow(DEFAULT_ETIQUETTE_START)
    val startEtiquetteTime: StateFlow<String> get() = _startEtiquetteTime

    private val _endEtiquetteTime = MutableStateFlow(DEFAULT_ETIQUETTE_END)
    val endEtiquetteTime: StateFlow<String> get() = _endEtiquetteTime

    private val _pop3AccountList = MutableStateFlow<List<Pop3Account>>(emptyList())
    val pop3AccountList: StateFlow<List<Pop3Account>> get() = _pop3AccountList

    private val _useSearchHistory = MutableStateFlow(true)
    val useSearchHistory: StateFlow<Boolean> get() = _useSearchHistory

    /**
     * True until a trash usage response says otherwise. isDeviceRegistered and isTrashAllowed
     * branch on it.
     */
    private val _useTrash = MutableStateFlow(true)
    val useTrash: StateFlow<Boolean> get() = _useTrash

    /**
     * Null until updateTrashUsage or updateStorageUsage gets a response. updateTrashUsage keeps
     * the folder list from the previous value.
     */
    private val _storageUsage = MutableStateFlow<StorageUsage?>(null)
    val storageUsage: StateFlow<StorageUsage?> get() = _storageUsage

    private var _fontSize = MutableStateFlow(FontSize.getDefault())
    val fontSize: StateFlow<FontSize> = _fontSize.asStateFlow()

    private val _needNewBadgeOfFontSize = MutableStateFlow(false)
    val needNewBadgeOfFontSize: StateFlow<Boolean> get() = _needNewBadgeOfFontSize

    private val _hasMyBoxAppAuth = MutableStateFlow(true)
    val hasMyBoxAppAuth: StateFlow<Boolean> get() = _hasMyBoxAppAuth

    /**
     * Fixed page addresses, returned as they are by the getUrl… methods.
     */
    private val urlFolderManagement = "https://m.mail.example/v2/settings/manage-folder"
    private val urlSmartFolderManagement = "https://m.mail.example/v2/settings/manage-smart-folder"
    private val urlHelpCenter = "https://help.example/alias/mail/mail996"
    private val urlErrorReporting = "https://help.example/alias/new_mail/newmailcs"
    private val urlPrivacyPolicy = "https://policy.example/policy-mobile/privacy.html"
    private val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "EXAMPLE MAIL"


    /**
     * Runs after requestLogin has accepted a login. The push token is fetched and registered
     * asynchronously. Logger and job bookkeeping, plus resetSession, run synchronously. A launched
     * coroutine reloads POP3 accounts, retries a parked device token and publishes LoggedIn. The
     * LoggedIn emission runs inside that coroutine, so it can come after PendingJobWorker.enqueue
     * at the end of this method.
     */
    private fun onLogin(
        scope: ProducerScope<LoginState>,
        nonBlockingLoggedIn: Boolean,
        idChanged: Boolean,
        id: String?,
        previousId: String?,
    ) {
        // The listener runs when the messaging task completes. A failed task or a null token skips
        // registration here; the parked-token retry below can still register one stored earlier.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                if (token != null) {
                    scope.launch {
                        registerDevice(token)
                    }
                }
            }
        }

        // A missing logger instance or a null id is only reported; login goes on either way.
        val logger = AppLogger.getInstance()
        if (logger != null) {
            if (id != null) {
                logger.setUserId(id)
            } else {
                MailLogger.reportIssue("EnvironmentRepository", "#3539 id is null")
            }
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 AppLogger.get() is null")
        }

        // Only a switch from one account to another clears pending jobs and shown notifications. A
        // first login (previousId null) keeps them.
        if (idChanged && previousId != null) {
            if (context != null) {
                PendingJobWorker.cancelAll(context)
            } else {
                MailLogger.reportIssue("EnvironmentRepository", "#3539 context is null")
            }

            if (notificationRepository != null) {
                MailLogger.reportIssue("EnvironmentRepository", "ID changed and canceled all notifications")
                notificationRepository.clearNotifications()
            } else {
                MailLogger.reportIssue("EnvironmentRepository", "#3539 notificationRepository is null")
            }
        }

        // Runs before LoggedIn is sent from the coroutine below, so collectors that react to
        // LoggedIn already see the account's settings in the flows.
        resetSession()

        if (scope != null) {
            scope.launch {
                if (appPreferences == null) {
                    MailLogger.reportIssue("EnvironmentRepository", "#3539 appPreferences is null")
                    return@launch
                }

                // Without account data, both the POP3 list and the token retry are skipped.
                appPreferences.accountData?.let {
                    it.pop3AccountList?.let { list ->
                        _pop3AccountList.update { list }
                    }

                    // try to set device token again if not registered
                    it.unregisteredDeviceToken?.takeIf { it.isNotEmpty() }?.let { token ->
                        MailLogger.reportIssue("EnvironmentRepository", "Try to register missed device token : $token")
                        // registerDevice clears the parked token on success and parks it again on
                        // failure, so it is retried at the next login.
                        registerDevice(token)
                    }
                }

                // With no account data, the first screen is 0.
                val firstScreen = appPreferences.accountData?.appFirstScreen ?: 0
                // Read before the overwrite below, so LoggedIn carries the previous history value;
                // the second login check of a login (each collector of loginState runs one) takes
                // the value the first read.
                val updateHistory = synchronized(this@EnvironmentRepository) {
                    loginUpdateHistory ?: appPreferences.updateHistory.also { loginUpdateHistory = it }
                }
                // 업데이트 이력 갱신
                appPreferences.updateHistory = BuildConfig.VERSION_CODE

                // id null becomes an empty string. For example, an automatic login for id "a"
                // whose stored history is 120 gives LoggedIn(nonBlockingLoggedIn = true, id = "a",
                // lastVersionCode = 120).
                _lastLoginStateValue =
                    LoginState.LoggedIn(
                        nonBlockingLoggedIn = nonBlockingLoggedIn,
                        idChanged = idChanged,
                        id = id.orEmpty(),
                        appFirstScreen = firstScreen,
                        lastVersionCode = updateHistory,
                    )
                _lastLoginState.update {
                    _lastLoginStateValue
                }
                // trySend never suspends. If the collector's channel is already closed, the state
                // is dropped here, but lastLoginState still holds it.
                scope.trySend(_lastLoginStateValue)
            }
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 block is null")
        }

        if (context != null) {
            // Queued work is started again once the account is set up.
            PendingJobWorker.enqueue(context)
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 context is null for PendingJobWorker.enqueue()")
        }
    }

    /**
     * Clears every piece of account state held here, publishes LoggedOut and then expires the push
     * device on the server. The check below makes the first receiver to hear the broadcast do the
     * work.
     */
    internal fun onLogout(
        scope: ProducerScope<LoginState>,
    ) {
        // Each collector of loginState has its own receiver: the first to hear the logout does its
        // work (one device expiry on the server), the others only tell their collector.
        if (_lastLoginStateValue is LoginState.LoggedOut) {
            scope.trySend(LoginState.LoggedOut)
            return
        }
        // Pending jobs are cancelled first, so queued work of the account being logged out is
        // dropped before its data is cleared.
        PendingJobWorker.cancelAll(context)

        // 로그아웃 시 Data Layer에 등록된 사용자 수신함/계정 정보 등을 초기화한다.
        _aboutMe.update { AboutMe(null, null, null) }
        appPreferences.accountId = null
        // Cleared so that the first check of the next login reads the stored update history again.
        loginUpdateHistory = null

        notificationRepository.apply {
            // The badge goes to 0 together with the shown notifications, so no unread count stays
            // after logout.
            updateBadgeCount(0, false)
            clearNotifications()
        }

        // 데이터 레이어 로그아웃 상태 공유
        _lastLoginStateValue = LoginState.LoggedOut
        _lastLoginState.update { _lastLoginStateValue }
        // Sent after both the field and the flow are LoggedOut, so every reader agrees on the
        // state.
        scope.trySend(_lastLoginStateValue)

        // 위젯 갱신
        MailWidgetUpdater.updateAllWidgets()

        // The database close and the server expiry run in this collector's scope; cancelling that
        // collector cancels them too.
        scope.launch {
            MailDatabaseModule.close(appPreferences.accountId)

            // 등록 해제
            MailLogger.reportIssue("EnvironmentRepository", "onLogout - expire device")
            // On failure expireDevice only records a status. Its MailException path calls logout,
            // which returns at once because the state is already LoggedOut.
            expireDevice()
        }
    }

    /**
     * Returns true only when the server accepted the token. Without account data it returns false
     * and touches nothing. If a different token was registered before, that one is expired first.
     * For example, with nPushId "A" and token "B", "A" is expired, "B" is registered, and nPushId
     * becomes "B". Any failure parks the token in unregisteredDeviceToken for onLogin or
     * setUseNotification to use later.
     */
    internal suspend fun registerDevice(token: String): Boolean {
        val accountData = appPreferences.accountData ?: return false

        // With notifications off, the shown ones are cleared, but the device is still registered,
        // with useNotification false.
        if (!accountData.useNotification) {
            notificationRepository.clearNotifications()
        }

        // check if other device is registered before
        // in case of overwriting without expireDevice, duplicated device no can happen
        val lastRegisteredDeviceToken =
            accountData.nPushId

        if (!lastRegisteredDeviceToken.isNullOrEmpty()
            && lastRegisteredDeviceToken != token
        ) {
            MailLogger.reportIssue("EnvironmentRepository", "registerDevice - expire device")
            // expireDevice nulls nPushId only on success. On failure the old id stays, and the new
            // token waits as unregistered.
            if (!expireDevice()) {
                accountData.unregisteredDeviceToken = token
                appPreferences.saveAccountData()
                return false
            }
        }

        try {
            // Any exception here, not only network errors, clears nPushId and parks the token.
            environmentDataSource.registerNPush(token, accountData.useNotification)

            MailLogger.reportIssue("EnvironmentRepository", "registerDevice - registerNPush(${accountData.useNotification})")
            accountData.nPushId = token
            accountData.unregisteredDeviceToken = null
            appPreferences.saveAccountData()
            return true
        } catch (e: Exception) {
            MailLogger.reportWithThrowable("EnvironmentRepository", "registerNPushTokenInMail failed", e)

            accountData.nPushId = null
            accountData.unregisteredDeviceToken = token
            appPreferences.saveAccountData()

            return false
        }
    }

    /**
     * 접속한 계정의 설정 정보를 업데이트한다.
     *
     * 실행에 실패한 경우, 저장된 계정 데이터가 있고 계정이 바뀌지 않았으면 로그인 성공으로 처리한다.
     */
    /**
     * Sends the current login state again to one collector's channel.
     */
    internal fun emitLoginState(producerScope: ProducerScope<in LoginState>) {
        // Lets one collector get the current state again without touching the shared flow.
        producerScope.trySend(_lastLoginStateValue)
    }

    /**
     * Each step runs only if the one before succeeded. A failure at any step skips the rest and
     * goes to onFailure. isForced becomes nonBlockingLoggedIn in the LoggedIn state. If a step
     * other than the app-auth check fails, the stored account data for the same id, or for a first
     * login, is saved and used to finish the login through onLogin. A failure after an account
     * switch logs out.
     */
    internal fun requestLogin(producerScope: ProducerScope<in LoginState>, isForced: Boolean) {
        producerScope.launch {
            val loggedInId = NidLoginManager.getEffectiveId()!!
            // The result is compared with loggedInId. A null result counts as a changed id; for
            // example, a first login gives lastId null and idChanged true.
            val lastId = appPreferences.loadAccountForId(loggedInId)
            val idChanged = loggedInId != lastId

            // The database of the account held so far is closed before any data of the new login
            // is written.
            MailDatabaseModule.close(appPreferences.accountId)
            MailLogger.userId = loggedInId

            runCatching {
                // The referer goes into mailHeader before the configuration request is made.
                loginDataSource.requestReferer()
            }.mapCatching { url ->
                mailHeader.referer = url.referer
                loginDataSource.requestConfiguration()
            }.mapCatching { configuration ->
                appPreferences.updateAccountFromConfig(configuration)

                // Without account data this block yields null, so the next step skips saving a
                // spam delete type but still requests the profile.
                appPreferences.accountData?.let {
                    // An account without app auth throws MailException, which onFailure turns into
                    // an SDK logout instead of the cached fallback.
                    if (!configuration.hasAppAuth) {
                        MailLogger.reportIssue("EnvironmentRepository", "AppAuto is false")
                        throw MailException()
                    }
                    environmentDataSource.getSpamDeleteType()
                }
            }.mapCatching { type ->
                type?.let {
                    appPreferences.accountData?.apply {
                        spamDeleteType = it
                        appPreferences.saveAccountData()
                    }
                }
                loginDataSource.requestProfile()
            }.mapCatching { profile ->
                val profileUrl = profile.profileImageUrlValue
                if (!profileUrl.isNullOrEmpty()) {
                    appPreferences.accountData?.profileUrl = profileUrl
                    appPreferences.saveAccountData()
                }
                // updateTrashUsage catches its own exceptions, so a failure there does not fail
                // the login. A MailException inside it still leads to logout.
                updateTrashUsage()
            }.onSuccess {
                onLogin(producerScope, isForced, idChanged, loggedInId, lastId)
            }.onFailure { e ->
                MailLogger.reportWithThrowable("EnvironmentRepository",
                    "Log in failed", e)
                // A missing app auth logs out directly. Other errors go through the cached-account
                // fallback below.
                if (e is MailException) {
                    NidLoginManager.logout(context, null)
                } else {
                    appPreferences.accountData?.let {
                        if (lastId == null || loggedInId == lastId) {
                            appPreferences.saveAccountData()
                        } else {
                            null
                        }
                    }?.let {
                        onLogin(producerScope, isForced, idChanged, loggedInId, lastId)
                    } ?: NidLoginManager.logout(context, null)
                }
            }
        }
    }

    /**
     * Hashes [password] with SHA-256 and returns it Base64-encoded, or null on failure.
     */
    private fun hashPassword(password: String): String? {
        // Unsalted SHA-256, so equal passwords always give equal strings. checkPassword,
        // changePassword and disablePassword rely on this to compare with passwordHash by plain
        // equality.
        return try {
            // 1. SHA-256 MessageDigest 인스턴스 생성
            val digest = MessageDigest.getInstance("SHA-256")

            // 2. 해시할 데이터 업데이트 (바이트 배열로)
            // .toByteArray()를 사용하여 문자열을 바이트 배열로 변환
            digest.update(password.toByteArray(Charsets.UTF_8))

            // 3. 해시 연산 수행 (digest)
            val hashedBytes = digest.digest()

            // 4. 바이트 배열을 문자열로 변환
            Base64.encodeToString(hashedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Resets the session with the information from [appPreferences].
     */
    private fun resetSession() {
        // Copies stored preferences into every settings flow. Without account data, only the
        // password and font badge flags change, and the other flows keep their current values.
        _passwordEnabled.update { appPreferences.isPasswordEnabled }
        _needNewBadgeOfFontSize.update { appPreferences.isFontSizeNewBadge }
        // App data.
        appPreferences.accountData?.let { account ->
            _aboutMe.update {
                AboutMe(
                    name = account.userName,
                    email = account.primaryEmail,
                    profileUrl = account.profileUrl,
                )
            }
            _defaultFolderSN.update { account.appFirstScreen }
            _fromName.update { account.selectedFromName.orEmpty() }
            _fromNameList.update { account.toSenderList() }
            _showVipFolder.update { account.showVipFolder }
            _useVipFolder.update { account.useVipFolder }
            _showSmartFolder.update { account.showSmartFolder }
            _showMyFolder.update { account.showMyFolder }
            _useSignature.update { account.useSignature }
            // A stored null signature shows the app-label default from getAppLabel instead.
            _signature.update { account.signature ?: getAppLabel() }
            _darkModeType.update { account.darkModeType }
            // Bit 0 of the list preview value enables the body preview, bit 1 the attachment preview.
            _previewBody.update { (account.listPreview and 1) != 0 }
            // For example, a stored value of 3 turns both previews on, and 2 turns on only the
            // attachment preview.
            _previewAttachment.update { (account.listPreview and 2) != 0 }
            _fitToScreenWidth.update { account.isScreenWidthFit }
            _useNotification.update { account.useNotification }
            // A null stored type shows as TYPE_FOLDER, and a null folder list shows as empty.
            _notificationType.update { account.notificationType ?: NotificationType.TYPE_FOLDER }
            _notificationFolderList.update { account.notificationFolderList ?: emptyList() }
            _useEtiquetteTime.update { account.useEtiquetteTime }
            _startEtiquetteTime.update { account.startEtiquetteTime ?: "23:00" }
            _endEtiquetteTime.update { account.endEtiquetteTime ?: "08:00" }
            _useSearchHistory.update { account.useSearchHistory }
            _hasMyBoxAppAuth.update { account.hasMyBoxAppAuth }
        }
    }

    /**
     * Expires the stored push id on the server. Shown notifications are cleared first in every
     * case. No account data or no stored id throws MailException, which calls logout and returns
     * false. Success nulls nPushId, saves it and records Pending. Other failures record Responded,
     * Stopped or Cancelled and keep nPushId.
     */
    private suspend fun expireDevice(): Boolean {
        val actionType = MailActionType.Environment_ExpireDevice
        notificationRepository.clearNotifications()

        return try {
            val accountData = appPreferences.accountData ?: throw MailException()
            val deviceToken =
                accountData.nPushId?.takeIf { it.isNotEmpty() } ?: throw MailException()

            environmentDataSource.expireNPush(deviceToken)
            MailLogger.info("EnvironmentRepository", "Expired device : $deviceToken")

            accountData.nPushId = null
            appPreferences.saveAccountData()

            _lastActionResult.value = Status.Pending(actionType)
            true
        } catch (e: MailException) {
            logout()
            false
        } catch (e: ApiResponseFailedException) {
            _lastActionResult.value = Status.Responded(actionType, e.mailResponse)
            false
        } catch (e: IOException) {
            _lastActionResult.value = Status.Stopped(actionType)
            false
        } catch (e: Exception) {
            _lastActionResult.value = Status.Cancelled(actionType)
            false
        }
    }

    /**
     * Starts from the opposite of useTrash. A non-empty numeric spamDeleteType overrides that: the
     * result is true only when it equals STATE_ACTIVE. For example, useTrash true with "" gives
     * false, "1" gives true, and "x" fails to parse and keeps false.
     */
    fun isDeviceRegistered(): Boolean {
        var returnValue = !_useTrash.value

        appPreferences.accountData?.let { accountData ->
            accountData.spamDeleteType?.takeIf { it.isNotEmpty() }?.let {
                returnValue = try {
                    it.toInt() == STATE_ACTIVE
                } catch (e: Exception) {
                    e.printStackTrace()
                    returnValue
                }
            }
        }

        return returnValue
    }

    fun getPreferenceValue() = appPreferences.notiPermissionCount

    /**
     * Builds the default signature by putting the application's label into the default_signature
     * string resource.
     */
    fun getAppLabel(): String {
        val applicationName = context.getString(context.applicationInfo.labelRes)
        return context.getString(R.string.default_signature, applicationName)
    }

    fun getAccountName(): String? {
        return appPreferences.accountData?.userId
    }

    /**
     * Fetches the configuration again and merges it into accountData, writing only fields that
     * differ. Flows are updated for fields shown in the UI. The account is saved, then the spam
     * delete type and trash usage are fetched. On success it records Pending and runs
     * resetSession, which pushes every stored setting to the flows again. Failures map like the
     * setters, but an ApiResponseFailedException status is recorded without a response.
     */
    suspend fun reloadConfiguration() {
        val type = MailActionType.Environemnt_ReloadConfiguration

        runCatching {
            val data =
                loginDataSource.requestConfiguration()

            appPreferences.accountData?.run {
                // An account without app auth aborts before anything is merged, and
                // handleMailException logs out.
                if (!data.hasAppAuth) {
                    throw MailException()
                }

                // Comes from the stored account value, not from the configuration.
                _useVipFolder.value = useVipFolder

                // A changed name or email rebuilds AboutMe and keeps the stored profileUrl.
                if (this.userName != data.userName || this.primaryEmail != data.userEmail) {
                    this.userName = data.userName
                    this.primaryEmail = data.userEmail
                    // Aboutme 갱신
                    _aboutMe.value =
                        AboutMe(
                            name = this.userName,
                            email = this.primaryEmail,
                            profileUrl = this.profileUrl,
                        )
                }

                if (this.writePrimaryEmail != data.primaryEmailAddr) {
                    this.writePrimaryEmail = data.primaryEmailAddr
                }

                // A null folderParameter or an empty array gives 0.
                val folderSN =
                    data.appFirstScreen
                        ?.folderSNArray
                        ?.firstOrNull() ?: 0

                if (this.appFirstScreen != folderSN) {
                    this.appFirstScreen = folderSN
                    _defaultFolderSN.value = this.appFirstScreen
                }

                // When the server sends no sender names, a stored list is cleared only if it had
                // entries, so an empty or absent stored list is left alone.
                data.fromNameArray?.let {
                    val list = ArrayList<app.account.FromName>()
                    // Entries missing a name, fromSN or deletable flag are dropped, and an
                    // empty list is still stored rather than null.
                    it.forEach { fromName ->
                        if (fromName.name != null && fromName.fromSN != null && fromName.deletable != null) {
                            list.add(
                                app.account.FromName(
                                    name = fromName.name,
                                    fromSN = fromName.fromSN,
                                    deletable = fromName.deletable,
                                ),
                            )
                        }
                    }
                    this.fromNameList = list
                    _fromNameList.value = this.toSenderList()
                } ?: run {
                    if ((this.fromNameList?.size ?: 0) > 0) {
                        this.fromNameList = null
                        _fromNameList.value = this.toSenderList()
                    }
                }

                // The server's selection wins. Otherwise the first stored sender's name is used,
                // and with neither it is null, which shows as "".
                val selectedFromName =
                    data.selectedFromName ?: this.fromNameList?.firstOrNull()?.name

                if (this.selectedFromName != selectedFromName) {
                    this.selectedFromName = selectedFromName
                    _fromName.value = this.selectedFromName.orEmpty()
                }

                // Only "Y" counts as blocked; null or any other value gives false.
                if (receiveBlock != (data.receiveBlock == "Y")) {
                    receiveBlock = data.receiveBlock == "Y"
                }

                // A null value gives 0. A non-numeric value throws NumberFormatException, which
                // ends the reload as Cancelled.
                if (this.spamMoveType != (data.spamMoveType?.toInt() ?: 0)) {
                    this.spamMoveType = data.spamMoveType?.toInt() ?: 0
                }

                if (this.docThumbServer != data.docThumbServer) {
                    this.docThumbServer = data.docThumbServer
                }

                if (this.myboxServer != data.myboxServer) {
                    this.myboxServer = data.myboxServer
                }

                if (useMultiDepth != data.useMultidepth.isEnabled()) {
                    useMultiDepth = data.useMultidepth.isEnabled()
                }

                if (hasAppAuth != data.hasAppAuth) {
                    hasAppAuth = data.hasAppAuth
                }

                if (hasMyBoxAppAuth != data.hasMyBoxAppAuth) {
                    hasMyBoxAppAuth = data.hasMyBoxAppAuth
                    _hasMyBoxAppAuth.value = hasMyBoxAppAuth
                }

                if (this.downloadRestricted != data.downloadRestricted) {
                    this.downloadRestricted = data.downloadRestricted
                }

                // A null type from the server means TYPE_VIP here, while resetSession shows a null
                // stored type as TYPE_FOLDER.
                if (notificationType != (data.notiType ?: NotificationType.TYPE_VIP)) {
                    this.notificationType = data.notiType ?: NotificationType.TYPE_VIP
                    _notificationType.value = this.notificationType
                }

                // Always overwritten, null included, with no flow update here; resetSession
                // publishes it after success.
                this.notificationFolderList = data.notiMailBox?.folderSNArray

                // Saved before the spam type request, so a failure there keeps the merged
                // configuration on disk.
                appPreferences.saveAccountData()

                // This request's result is the value of the whole block. Without account data the
                // block is skipped and nothing is stored.
                environmentDataSource.getSpamDeleteType()
            }?.let { type ->
                appPreferences.accountData?.apply {
                    spamDeleteType = type
                    appPreferences.saveAccountData()
                }
            }

            // updateTrashUsage sets _lastActionResult itself. The Pending(type) in onSuccess
            // replaces that value afterwards.
            updateTrashUsage()
        }.onSuccess {
            _lastActionResult.value = Status.Pending(type)
            resetSession()
        }.onFailure { throwable ->
            when (throwable) {
                is MailException -> {
                    this.handleMailException()
                }

                is ApiResponseFailedException -> {
                    _lastActionResult.value = Status.Responded(type)
                }

                else -> {
                    when (throwable) {
                        is IOException -> {
                            _lastActionResult.value = Status.Stopped(type)
                        }

                        else -> {
                            _lastActionResult.value = Status.Cancelled(type)
                        }
                    }
                }
            }
        }
    }

    fun isConversationMode(): Boolean {
        return appPreferences.isConversationMode()
    }

    fun isPreviewVisible(): Boolean {
        return appPreferences.isPreviewVisible()
    }

    /**
     * A call answered that the session is no longer logged in (MailException): the app logs out.
     */
    fun handleMailException() {
        // Also used by every setter that hits a MailException.
        logout()
    }

    /**
     * Only asks the SDK to log out; no state changes here. It does nothing when the state is
     * already LoggedOut, which stops repeated logouts during onLogout.
     */
    fun logout() {
        if (_lastLoginStateValue is LoginState.LoggedOut) {
            return
        }
        NidLoginManager.logout(context, null)
    }

    fun setListDensity(value: Int) {
        appPreferences.setListDensity(value)
    }

    fun isEtiquetteEnabled(): Boolean {
        return appPreferences.accountData?.useEtiquetteTime ?: false
    }

    /**
     * Returns false when the mode is unchanged or there is no account data. After a change,
     * widgets are redrawn.
     */
    fun setDarkModeType(type: ThemeMode): Boolean {
        if (type == _darkModeType.value) {
            return false
        }
        val accountData = appPreferences.accountData
        if (accountData != null) {
            accountData.darkModeType = type
            appPreferences.saveAccountData()

            _darkModeType.value = type

            MailWidgetUpdater.updateAllWidgets()
            return true
        }
        return false
    }

    /**
     * The server is called first. Local storage, the flow and widgets change only after it
     * succeeds, so a failure leaves the old default folder everywhere.
     */
    suspend fun setDefaultFolder(folderSN: Int): Status {
        val actionType = MailActionType.Environment_SetDefaultFolder

        return try {
            val accountData = appPreferences.accountData ?: throw MailException()

            environmentDataSource.seDefaultFolder(folderSN)

            accountData.appFirstScreen = folderSN
            appPreferences.saveAccountData()

            _defaultFolderSN.value = folderSN

            MailWidgetUpdater.updateAllWidgets()

            Status.Pending(actionType)
        } catch (e: MailException) {
            logout()
            Status.Cancelled(actionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(
                actionType,
                e.mailResponse
            )
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(actionType)
        }
    }

    fun setReadConfirm(enabled: Boolean) {
        appPreferences.setReadConfirm(enabled)
    }

    fun setAutoLoadImages(enabled: Boolean) {
        appPreferences.setAutoLoadImages(enabled)
    }

    /**
     * Rejects an empty time and a time equal to the stored end. The format is not checked, and
     * there is no comparison with the start time.
     */
    fun setEndEtiquetteTime(time: String): Boolean {
        if (time.isEmpty()) {
            return false
        }
        val accountData = appPreferences.accountData
        if (accountData != null && time != accountData.endEtiquetteTime) {
            accountData.endEtiquetteTime = time
            appPreferences.saveAccountData()

            _endEtiquetteTime.value = time
            return true
        }
        return false
    }

    /**
     * Returns false without saving when the value is unchanged or there is no account data.
     */
    fun setFitToScreenWidth(enabled: Boolean): Boolean {
        if (_fitToScreenWidth.value == enabled) {
            return false
        }
        val accountData = appPreferences.accountData
        if (accountData != null) {
            accountData.isScreenWidthFit = enabled
            appPreferences.saveAccountData()

            _fitToScreenWidth.value = enabled
            return true
        }
        return false
    }

    /**
     * Stores only the key; loadFontSize turns it back into a FontSize.
     */
    fun setFontSize(fontSize: FontSize) {
        appPreferences.fontSize = fontSize.key
        _fontSize.value = fontSize
    }

    /**
     * The server is called first; the stored selection and the flow change only after it succeeds.
     */
    suspend fun setFromName(fromName: String): Status {
        val actionType = MailActionType.Environment_SetFromName

        return try {
            val accountData = appPreferences.accountData ?: throw MailException()

            environmentDataSource.setFromName(fromName)

            accountData.selectedFromName = fromName
            appPreferences.saveAccountData()

            _fromName.value = fromName

            Status.Pending(actionType)
        } catch (e: MailException) {
            logout()
            Status.Cancelled(actionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(
                actionType,
                e.mailResponse
            )
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(actionType)
        }
    }

    /**
     * Sends the account's current notification type together with the new folder list. The list is
     * stored and saved only after the call returns. Missing account data throws MailException and
     * logs out.
     */
    suspend fun setNotificationFolderList(list: List<Int>): Status =
        run {
            val type = MailActionType.Environment_SetNotificationFolderList
            try {
                appPreferences.accountData?.let { account ->
                    // NOTE: API should be executed first
                    environmentDataSource.setNotificationSetting(
                        type = account.notificationType,
                        notifyEdit = list,
                    )
                    account.notificationFolderList = list
                }?.also { appPreferences.saveAccountData() }
                    ?: throw MailException()

                _notificationFolderList.update { list }
                Status.Pending(type)
            } catch (mailException: MailException) {
                handleMailException()
                Status.Cancelled(type)
            } catch (apiResponseFailedException: ApiResponseFailedException) {
                apiResponseFailedException.printStackTrace()
                Status.Responded(type, apiResponseFailedException.mailResponse)
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                Status.Stopped(type)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Status.Cancelled(type)
            }
        }

    /**
     * The mirror of setNotificationFolderList: the new type goes with the stored folder list, and
     * a null list is sent as empty.
     */
    suspend fun setNotificationType(type: NotificationType): Status =
        run {
            val actionType = MailActionType.Environment_SetNotificationType
            try {
                appPreferences.accountData?.let { account ->
                    // NOTE: API should be executed first
                    environmentDataSource.setNotificationSetting(
                        type = type,
                        notifyEdit = account.notificationFolderList.orEmpty(),
                    )
                    account.notificationType = type
                }?.also { appPreferences.saveAccountData() }
                    ?: throw MailException()
                _notificationType.update { type }
                Status.Pending(actionType)
            } catch (mailException: MailException) {
                handleMailException()
                Status.Cancelled(actionType)
            } catch (apiResponseFailedException: ApiResponseFailedException) {
                apiResponseFailedException.printStackTrace()
                Status.Responded(actionType, apiResponseFailedException.mailResponse)
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                Status.Stopped(actionType)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Status.Cancelled(actionType)
            }
        }

    /**
     * Writes only the preference; the flow picks it up at the next resetSession.
     */
    fun setNeedNewBadgeOfFontSize(need: Boolean) {
        appPreferences.isFontSizeNewBadge = need
    }

    // Set preview attachment
    fun setPreviewAttachment(previewAttachment: Boolean): Boolean {
        // Bit 1 (value 2) of listPreview is set or cleared. For example, 1 with true becomes 3,
        // and 3 with false becomes 1. Without account data it returns false and the flow keeps its
        // value.
        return if (_previewAttachment.value == previewAttachment) {
            false
        } else {
            appPreferences.accountData?.let { account ->
                account.listPreview = (
                    if (previewAttachment) {
                        account.listPreview or 2
                    } else {
                        account.listPreview and 2.inv()
                    }
                )
            }
                ?.also { appPreferences.saveAccountData() }
                ?.let {
                    _previewAttachment.update { previewAttachment }
                    true
                } ?: false
        }
    }

    // Set preview body
    fun setPreviewBody(previewBody: Boolean): Boolean {
        // Bit 0 (value 1) of listPreview is set or cleared. For example, 2 with true becomes 3,
        // and 3 with false becomes 2.
        return if (_previewBody.value == previewBody) {
            false
        } else {
            appPreferences.accountData?.let { account ->
                account.listPreview = (
                    if (previewBody) {
                        account.listPreview or 1
                    } else {
                        account.listPreview and 1.inv()
                    }
                )
            }
                ?.also { appPreferences.saveAccountData() }
                ?.let {
                    _previewBody.update { previewBody }
                    true
                } ?: false
        }
    }

    fun isLoggedIn(): Boolean = NidLoginManager.isLoggedIn()

    /**
     * Saves and publishes even when the value is unchanged. Without account data it does nothing;
     * the two setters below work the same way.
     */
    fun setMyFolderShown(enabled: Boolean) {
        appPreferences.accountData?.let {
            it.showMyFolder = enabled
            appPreferences.saveAccountData()
            _showMyFolder.update { enabled }
        }
    }

    fun setSmartFolderShown(enabled: Boolean) {
        appPreferences.accountData?.let {
            it.showSmartFolder = enabled
            appPreferences.saveAccountData()
            _showSmartFolder.update { enabled }
        }
    }

    fun isVipFolderShown(): Boolean = _showVipFolder.value

    fun setVipFolderShown(enabled: Boolean) {
        appPreferences.accountData?.let {
            it.showVipFolder = enabled
            appPreferences.saveAccountData()
            _showVipFolder.update { enabled }
        }
    }

    /**
     * Saving a signature also switches the _useSignature flow on when it was off. The stored
     * account.useSignature is not written here. Returns false only without account data.
     */
    fun updateSignature(sign: String): Boolean {
        appPreferences.accountData?.let { account ->
            account.signature = sign
            appPreferences.saveAccountData()
            this._signature.value = sign
            if(!_useSignature.value) {
                _useSignature.value = true
            }
            return true
        }
        return false
    }

    /**
     * Rejects an empty time and a start equal to the stored end. For example, with end "08:00",
     * start "08:00" returns false. A start equal to the current start is still saved and returns
     * true.
     */
    fun updateStartEtiquetteTime(time: String): Boolean {
        if(time.isEmpty()) {
            return false
        }
        appPreferences.accountData?.let { account ->
            if(time != account.endEtiquetteTime){
                account.startEtiquetteTime = time
                appPreferences.saveAccountData()
                this._startEtiquetteTime.value = time
                return true
            }
        }
        return false
    }

    /**
     * Returns false when unchanged or without account data. When either stored time is missing,
     * both are reset to 23:00 and 08:00 before saving, so enabling never leaves a half-defined
     * window.
     */
    fun updateUseEtiquetteTime(use: Boolean): Boolean {
        if(this._useEtiquetteTime.value == use) {
            return false
        }
        appPreferences.accountData?.let { account ->
            account.useEtiquetteTime = use

            val startTime = account.startEtiquetteTime
            if(startTime.isNullOrEmpty() || account.endEtiquetteTime.isNullOrEmpty()) {
                account.startEtiquetteTime = "23:00"
                account.endEtiquetteTime = "08:00"
                this._startEtiquetteTime.value = "23:00"
                this._endEtiquetteTime.value = "08:00"
            }
            appPreferences.saveAccountData()
            this._useEtiquetteTime.value = use
        } ?: return false
        return true
    }

    /**
     * Uses a parked token before the stored nPushId. With neither it returns Cancelled without
     * calling the server. After the call succeeds, the token used becomes nPushId and the parked
     * one is cleared. Turning notifications on also pulls the server's notification settings into
     * the account.
     */
    suspend fun setUseNotification(use: Boolean): Status {
        val actionType = MailActionType.Environment_SetUseNotification
        return try {
            val account = appPreferences.accountData ?: throw MailException()
            // NPUSH-ID 확보 (미등록 토큰 우선, 그 다음 기존 NPUSH-ID)
            var nPushId = account.unregisteredDeviceToken
            if (nPushId.isNullOrEmpty()) {
                nPushId = account.nPushId
            }
            if (nPushId.isNullOrEmpty()) {
                return Status.Cancelled(actionType)
            }

            // Shown notifications are cleared before the server call when disabling, even if the
            // call then fails.
            if (!use) {
                notificationRepository.clearNotifications()
            }
            environmentDataSource.setUseNotification(nPushId, use)
            account.useNotification = use
            account.nPushId = nPushId
            account.unregisteredDeviceToken = null

            if(use){
                // 알림 설정 값 가져오기
                try {
                    // A failure here is swallowed, so enabling still succeeds with the stored type
                    // and folder list.
                    val notificationSettings = environmentDataSource.getNotificationSetting()
                    val type = notificationSettings.notiType
                    if(type != null) {
                        account.notificationType = type
                        _notificationType.value = type
                        // The folder list is taken only together with a non-null type.
                        notificationSettings.notiMailBox?.let {
                            account.notificationFolderList = it.folderSNArray
                            _notificationFolderList.value = it.folderSNArray
                        }
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            appPreferences.saveAccountData()
            this._useNotification.value = use

            Status.Pending(actionType)
        } catch (e: MailException) {
            handleMailException()
            Status.Cancelled(actionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(actionType, e.mailResponse)
        } catch(e: IOException) {
            e.printStackTrace()
            Status.Stopped(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(actionType)
        }
    }

    /**
     * Reports Pending through _lastActionResult, and only when account data exists; without it
     * nothing changes or is reported.
     */
    fun updateUseSearchHistory(use: Boolean) {
        val actionType = MailActionType.Environment_SetUseSearchHistory
        appPreferences.accountData?.let { account ->
            account.useSearchHistory = use
            appPreferences.saveAccountData()
            _useSearchHistory.value = use
            _lastActionResult.value = Status.Pending(actionType)
        }
    }

    fun updateUseSignature(use: Boolean) {
        appPreferences.accountData?.let { account ->
            account.useSignature = use
            appPreferences.saveAccountData()
            _useSignature.value = account.useSignature
        }
    }

    /**
     * Flips the stored value and publishes the new one. Without account data it does nothing.
     */
    fun toggleUseSignature() {
        appPreferences.accountData?.apply {
            useSignature = !useSignature
            appPreferences.saveAccountData()
            _useSignature.update { useSignature }
        }
    }

    /**
     * Reads preferences, so it is marked for a worker thread. The result is also published to the
     * fontSize flow.
     */
    @WorkerThread
    fun loadFontSize(): FontSize {
        val fontSize = FontSize.fromKey(appPreferences.fontSize)
        _fontSize.update { fontSize }
        return fontSize
    }

    fun getUrlFolderManagement(): String {
        return urlFolderManagement
    }

    fun getUrlHelpCenter(): String {
        return urlHelpCenter
    }

    fun getUrlErrorReporting(): String {
        return urlErrorReporting
    }

    fun getUrlPrivacyPolicy(): String {
        return urlPrivacyPolicy
    }

    /**
     * Replaces the stored and published POP3 account list with the server's. The inner try turns a
     * MailException, meaning no account data or a null server result, into logout and Cancelled.
     * Other errors reach the outer catches.
     */
    suspend fun updatePop3AccountList(): Status {
        val action = MailActionType.Environment_UpdatePop3AccountList
        return try {
            try {
                appPreferences.accountData?.let { accountData ->

                    val externalMailInfo = environmentDataSource.getPop3AccountList()
                    externalMailInfo?.let {
                        val pop3AccountList = mutableListOf<Pop3Account>()

                        // A null option list still stores and publishes an empty list, replacing
                        // the previous one. Address unescapes HTML entities, then keeps the text
                        // before the first "/", e.g. "a&amp;b/x" gives "a&b".
                        externalMailInfo.extPop3OptionList?.forEach { extFolderInfo ->
                            pop3AccountList.add(
                                Pop3Account(
                                    pop3Sn = extFolderInfo.pop3Sn,
                                    closed = extFolderInfo.closed,
                                    serviceName = extFolderInfo.serviceName,
                                    userId = extFolderInfo.userId,
                                    folderName = StringEscapeUtils.unescapeHtml4(extFolderInfo.folderName).substringBefore("/"),
                                    folderSN = extFolderInfo.folderSN,
                                    lastRetrieveTime = DateUtils.reformatTimestamp(extFolderInfo.lastRetrieveTime),
                                    status = extFolderInfo.lastStatus?.status,
                                    message = extFolderInfo.lastStatus?.message,
                                )
                            )
                        }

                        // The list is replaced as a whole; entries missing from the response
                        // disappear.
                        accountData.pop3AccountList = pop3AccountList
                        appPreferences.saveAccountData()

                        _pop3AccountList.update { pop3AccountList }
                    }
                } ?: throw MailException()
                Status.Pending(action)
            } catch (e: MailException) {
                // No account data or no server result
                handleMailException()
                Status.Cancelled(action)
            }
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(action, e.mailResponse)
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(action)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(action)
        }
    }

    /**
     * Trash usage is fetched first, and storage usage only when that returned data. A null trash
     * response still records Pending and leaves both flows as they were. Folder names are
     * unescaped in place before they are published.
     */
    suspend fun updateStorageUsage() {
        val action = MailActionType.Environment_UpdateStorageUsage
        try {
            val trashUsage = environmentDataSource.getTrashUsage()
            if (trashUsage != null) {
                val storageAndFolderUsage = environmentDataSource.getStorageUsage()
                if (storageAndFolderUsage != null) {
                    // Folder names arrive HTML-escaped from the server
                    storageAndFolderUsage.folderList.forEach {
                        it.folderName = StringEscapeUtils.unescapeHtml4(it.folderName)
                    }
                    _storageUsage.update {
                        // The server percentage becomes a fraction, for example 45 gives 0.45.
                        StorageUsage(
                            trashUsage.diskAvailable,
                            trashUsage.diskUsage,
                            trashUsage.diskUsePercent.toFloat() / 100,
                            storageAndFolderUsage.folderList
                        )
                    }
                }
                // Only the exact string "true" enables trash; any other value, including "True",
                // gives false.
                _useTrash.update { trashUsage.useTrash == "true" }
            }
            _lastActionResult.update { Status.Pending(action) }
        } catch (me: MailException) {
            handleMailException()
        } catch (ae: ApiResponseFailedException) {
            _lastActionResult.update { Status.Responded(action, ae.mailResponse) }
        } catch (ie: IOException) {
            _lastActionResult.update { Status.Stopped(action) }
        } catch (e: Exception) {
            _lastActionResult.update { Status.Cancelled(action) }
        }
    }

    /**
     * Refreshes disk figures and the trash flag and keeps the folder list of the previous
     * StorageUsage. A previous null gives an empty list. A null response changes nothing but still
     * records Pending.
     */
    suspend fun updateTrashUsage() {
        val action
            = MailActionType.Environment_UpdateTrashUsage

        try {
            val response = environmentDataSource.getTrashUsage()
            if (response != null) {
                _storageUsage.update { storageUsage ->
                    StorageUsage(
                        diskAvailable
                            = response.diskAvailable,
                        diskUsage
                            = response.diskUsage,
                        // Percentage converted to a 0..1 fraction
                        diskUsePercent
                            = response.diskUsePercent.toFloat() / 100F,
                        folderList = storageUsage?.folderList.orEmpty()
                    )
                }
                _useTrash.update {
                    response.useTrash == "true"
                }
            }
            _lastActionResult.update {
                Status.Pending(action)
            }
        } catch (e: MailException) {
            // Application (MailException)
            handleMailException()
        } catch (e: ApiResponseFailedException) {
            // ApiResponseFailedException
            _lastActionResult.update {
                Status.Responded(
                    action,
                    e.mailResponse
                )
            }
        } catch (e: IOException) {
            // COMMUNICATION ERROR (IOException)
            _lastActionResult.update { Status.Stopped(action) }
        } catch (e: Exception) {
            _lastActionResult.update { Status.Cancelled(action) }
        }
    }

    internal suspend fun addFromName(name: String): Status {
        val action = MailActionType.Environment_AddFromName

        // Reject names that are too long, contain invalid characters or are already registered.
        if (name.length > 40) {
            // A rejected name returns Started with no server call. For example, a 41-character
            // name, a name with '<', or one already in the published list.
            return Status.Started(action)
        } else if (name.indexOfAny(Companion.FROM_NAME_INVALID_CHAR) >= 0) {
            return Status.Started(action)
        } else if (_fromNameList.value.any { it.name == name }) {
            return Status.Started(action)
        }

        return try {
            val accountData = appPreferences.accountData ?: throw MailException()
            // The server returns the new sender's address, which becomes the selected name. A null
            // reply throws MailException and logs out. If the follow-up list request returns null,
            // the stored list is kept.
            environmentDataSource.addFromName(name)?.let { email ->
                accountData.selectedFromName = email
                // Entries with a missing field are skipped.
                environmentDataSource.getFromNameList()?.mapNotNull { t ->
                    app.account.FromName(
                        name = t.name ?: return@mapNotNull null,
                        fromSN = t.fromSN ?: return@mapNotNull null,
                        deletable = t.deletable ?: return@mapNotNull null,
                    )
                }?.let { accountData.fromNameList = ArrayList(it) }
                appPreferences.saveAccountData()
                _fromName.value = email
                // Both flows change only after the account is saved.
                _fromNameList.value = accountData.toSenderList()

                Status.Pending(action)
            } ?: run {
                throw MailException()
            }
        } catch (e: MailException) {
            handleMailException()
            Status.Cancelled(action)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(action, e.mailResponse)
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(action)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(action)
        }
    }

    val useSignatureFlow: StateFlow<Boolean>
        get() = useSignature

    /**
     * Needs the password feature on and the old password's hash equal to the stored one; only then
     * is the new hash stored.
     */
    fun changePassword(oldPassword: String, newPassword: String): Boolean =
        if (!appPreferences.isPasswordEnabled) {
            false
        } else if (hashPassword(oldPassword) == appPreferences.passwordHash) {
            appPreferences.passwordHash = hashPassword(newPassword)
            true
        } else {
            false
        }

    val useTrashFlow: StateFlow<Boolean>
        get() = useTrash

    /**
     * A failed hash gives false rather than matching anything.
     */
    fun checkPassword(password: String): Boolean =
        hashPassword(password)?.let { it == appPreferences.passwordHash } ?: false

    /**
     * Depends on a stored hash, not on isPasswordEnabled.
     */
    val hasLockPassword: Boolean
        get() = !appPreferences.passwordHash.isNullOrEmpty()

    val useVipFolderFlow: StateFlow<Boolean>
        get() = useVipFolder

    fun resetLastActionResult() {
        _lastActionResult.value = Status.Idle
    }

    internal fun getUserEmail(): String? = appPreferences.accountData?.primaryEmail

    /**
     * Deletes the first stored sender whose name matches and that has a fromSN, on the server
     * first and then locally. It returns Pending right after removing the entry, so the iteration
     * never continues past the removal. No match returns Started.
     */
    suspend fun deleteFromNameList(fromName: String): Status {
        val action = MailActionType.Environment_DeleteFromName
        return try {
            appPreferences.accountData?.let {
                it.fromNameList?.let { list ->
                    list.forEach { name ->
                        // Names are compared with line breaks flattened to spaces; only entries flagged "Y" are deleted.
                        if (name.name?.replace('\n', ' ') == fromName && name.deletable == "Y") {
                            val id = name.fromSN
                            if (id != null) {
                                environmentDataSource.deleteFromName(id)
                                list.remove(name)
                                appPreferences.saveAccountData()
                                val mailSenders = it.toSenderList()
                                _fromNameList.update { mailSenders }
                                return Status.Pending(action)
                            }
                        }
                    }
                }
            } ?: throw MailException()
            Status.Started(action)
        } catch (e: MailException) {
            handleMailException()
            Status.Cancelled(action)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(action, e.mailResponse)
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(action)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(action)
        }
    }

    /**
     * Turns the app password off if [password] matches the stored one.
     * Returns true when no password is set or it was turned off.
     */
    fun disablePassword(password: String): Boolean {
        // The flag and the hash are both cleared before the flow is set to false.
        if (!appPreferences.isPasswordEnabled) {
            return true
        }
        if (appPreferences.passwordHash != hashPassword(password)) {
            return false
        }
        appPreferences.isPasswordEnabled = false
        appPreferences.passwordHash = null
        _passwordEnabled.update { false }
        return true
    }

    fun getNoticeUpdateInfo(): NoticeUpdateInfo? {
        return appPreferences.noticeUpdateInfo
    }

    /**
     * Unlike setNeedNewBadgeOfFontSize, this also updates the flow at once.
     */
    fun clearNewBadgeOfFontSize() {
        appPreferences.isFontSizeNewBadge = false
        _needNewBadgeOfFontSize.update { false }
    }

    fun isSwipeDeleteTooltipShown(): Boolean = appPreferences.isDoneSwipeDeleteTooltip

    fun setSwipeDeleteTooltipShown(shown: Boolean) {
        appPreferences.isDoneSwipeDeleteTooltip = shown
    }

    /**
     * Whether the guide that suggests push notifications has been shown (the old app's
     * "new notification alert" flag, which the preference migration carries over).
     */
    fun isNotificationEnabled(): Boolean = appPreferences.isDoneSuggestPush

    /**
     * Writes the same preference flag that isNotificationEnabled reads.
     */
    fun setNotificationEnabled(enabled: Boolean) {
        appPreferences.isDoneSuggestPush = enabled
    }

    /**
     * Drops a device token parked by a failed registration (an install's or an older version's
     * token is not retried after a new install or an update).
     */
    fun clearDeviceToken() {
        // Without account data there is nothing to clear.
        appPreferences.accountData?.let {
            it.unregisteredDeviceToken = null
            appPreferences.saveAccountData()
        }
    }

    /**
     * Requests the import of [pop3Account] into the internal mailbox and polls
     * until the import has finished or the attempts run out.
     */
    suspend fun importPop3(pop3Account: Pop3Account): Status {
        // An account that is already importing returns Started without a request. Otherwise it
        // requests the import, waits 3 s, and then polls the POP3 list up to 18 times, 10 s apart,
        // until the server reports no import running. The worst case is about 3 + 18 × 10 = 183 s
        // before it gives up with Cancelled.
        val action = MailActionType.Environment_ImportPop3

        // Nothing to request while the POP3 account is already importing
        return if (pop3Account.isImporting()) {
            Status.Started(actionType = action)
        } else {
            // The server takes serials followed by ';'; for example, pop3Sn 12 is sent as "12;".
            val accountSn = "${pop3Account.pop3Sn};"
            try {
                // Request the import of the POP3 account to the internal mailbox
                environmentDataSource.importPop3(accountSn)

                /**
                 * Fetch the environment peroidically
                 * until the import is completed or the timeout is reached
                 */
                delay(3000)

                var fetched: ExternalMailRemoteMail? = null
                for (i in 0 until 18) {
                    val next = environmentDataSource.getPop3AccountList()
                    // A null response or one still importing counts as not finished, and the loop
                    // waits again.
                    if (next?.isImportingPop3Mails == false) {
                        fetched = next
                        break
                    }
                    delay(TIMEOUT_MILLIS)
                }

                // The import did not finish within the attempts
                if (fetched == null) {
                    return Status.Cancelled(actionType = action)
                }

                // Map the external mail remote mail to the POP3 account list
                val popAccountList = fetched.extPop3OptionList.orEmpty().map { popOption ->
                    Pop3Account(
                        pop3Sn = popOption.pop3Sn,
                        closed = popOption.closed,
                        serviceName = popOption.serviceName,
                        userId = popOption.userId,
                        folderName = StringEscapeUtils.unescapeHtml4(popOption.folderName).substringBefore("/"),
                        folderSN = popOption.folderSN,
                        lastRetrieveTime = DateUtils.reformatTimestamp(input = popOption.lastRetrieveTime),
                        status = popOption.lastStatus?.status,
                        message = popOption.lastStatus?.message
                    )
                }

                // Update the POP3 account list in the cached preference and in the state
                appPreferences.accountData?.let { accountData ->
                    accountData.pop3AccountList = popAccountList
                    // Stored and published only with account data. The result check below uses the
                    // fetched list either way.
                    appPreferences.saveAccountData()
                    _pop3AccountList.update { popAccountList }
                }

                // Check if the POP3 account has been imported in the internal mailbox by lastStatus result
                val isImported = popAccountList.any {
                    // Success needs the same serial, an open account and a last status of true.
                    // Any other outcome, including a missing entry, returns Cancelled.
                    it.pop3Sn == pop3Account.pop3Sn &&
                            !it.closed &&
                            it.status == true
                }
                if (isImported) {
                    Status.Pending(actionType = action)
                } else {
                    Status.Cancelled(actionType = action)
                }
            } catch (e: MailException) {
                handleMailException()

                // Return Cancelled if a mail exception is thrown
                Status.Cancelled(actionType = action)
            } catch (e: ApiResponseFailedException) {
                e.printStackTrace()
                // Return the mail response as result
                Status.Responded(
                    actionType = action,
                    response = e.mailResponse
                )
            } catch (e: IOException) {
                e.printStackTrace()

                // Return Stopped if IO exception is thrown
                Status.Stopped(actionType = action)
            } catch (e: Exception) {
                e.printStackTrace()

                // Return Cancelled if any other exception is thrown
                Status.Cancelled(actionType = action)
            }
        }
    }

    /**
     * Returns false and changes nothing when a password is already on. Otherwise it turns the flag
     * on and stores the new hash.
     */
    fun enablePassword(password: String): Boolean {
      if (appPreferences.isPasswordEnabled) {
        return false
      }
      appPreferences.isPasswordEnabled = true
      val hashedPassword = hashPassword(password)
      appPreferences.passwordHash = hashedPassword

      _passwordEnabled.value = true
      return true
    }

    /**
     * Only moves the state to LoggedOut, never to LoggedIn. The change reaches lastLoginState but
     * not the loginState channels.
     */
    fun checkLoginState(): Boolean {
      val isLoggedIn = NidLoginManager.isLoggedIn()

      if (!isLoggedIn) {
        _lastLoginStateValue = LoginState.LoggedOut
        _lastLoginState.value = _lastLoginStateValue
      }

      return isLoggedIn
    }

    // Always allowed while trash is off; otherwise only when the account's spam delete type is 1.
    fun isTrashAllowed(): Boolean {
      if (_useTrash.value) {
        val spamDeleteType = appPreferences.accountData?.spamDeleteType?.takeIf { it.isNotEmpty() }
        if (spamDeleteType != null) {
          try {
            // For example, with trash on, "1" allows it, while "2", "" or a non-numeric value does
            // not.
            if (spamDeleteType.toInt() == 1) {
              return true
            }
          } catch (e: Exception) {
          }
        }
        return false
      }
      return true
    }

    companion object {
        const val TAG = "EnvironmentRepository"

        /**
         * The spamDeleteType value that isDeviceRegistered treats as true.
         */
        const val STATE_ACTIVE = 1
        const val MODE_DEFAULT = 1
        const val MODE_ALTERNATE = 2

        const val MAX_LIST_SIZE = 40

        private const val SHORT_TIMEOUT_MILLIS = (3 * 1000).toLong()
        /**
         * The wait between POP3 import polls in importPop3.
         */
        private const val TIMEOUT_MILLIS = (10 * 1000).toLong()
        /**
         * Equals the number of polls importPop3 makes.
         */
        private const val MAX_RETRY_COUNT = 18

        // Characters not allowed in a sender display name.
        val FROM_NAME_INVALID_CHAR = charArrayOf('<', '>', '\\', '\"')

        /**
         * Returns the same array instance, so a change through either name is seen through both.
         */
        val fromNameInvalidChar: CharArray
            get() = FROM_NAME_INVALID_CHAR

        /**
         * Initial values of the etiquette time flows; resetSession and updateUseEtiquetteTime use
         * the same literals as fallbacks.
         */
        private const val DEFAULT_ETIQUETTE_START = "23:00"
        private const val DEFAULT_ETIQUETTE_END = "08:00"
    }
}
