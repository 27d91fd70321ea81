package com.navercorp.android.mail.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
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
import com.navercorp.nid.login.callback.SsoLoginCallback
import java.io.File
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

@Singleton
class EnvironmentRepository @Inject constructor(
    @QualifierMarker private val context: Context,
    private val mailHeader: UserAgentProvider,
    private val appPreferences: AppPreferences,
    private val loginDataSource: LoginNetworkDataSource,
    private val environmentDataSource: EnvironmentDataSource,
    private val notificationRepository: NotificationRepository,
) {

    private val _lastActionResult = MutableStateFlow<Status>(Status.Idle)
    val lastActionResult: StateFlow<Status> get() = _lastActionResult

    /**
     * Mirrors _lastLoginState's current value.
     */
    private var _lastLoginStateValue: LoginState = LoginState.LoginPending
    private val _lastLoginState = MutableStateFlow(_lastLoginStateValue)
    val lastLoginState: StateFlow<LoginState> get() = _lastLoginState

    /**
     * Cold flow: each collector registers its own receiver and starts its own login check.
     * distinctUntilChanged drops repeated equal states. Errors and logout go only to
     * lastLoginState, not to this flow.
     */
    val loginState: Flow<LoginState> = callbackFlow<LoginState> {
        // Shared by the SSO callback, the login receiver and the already-logged-in path below.
        var autoLogin = false
        // Only runs when the SSO path at the end of the block is taken.
        val ssoCallback = object : SsoLoginCallback() {
            override fun onSuccess() {
                // autoLogin is reset after each launch, so later launches from callbacks pass
                // false.
                launchLogin(this@callbackFlow, autoLogin)
                autoLogin = false
            }

            override fun onFailure(errCode: Int, errDesc: String?) {
                val error = LoginState.LoginError(
                    errorCode = errCode,
                    message = errDesc ?: ""
                )
                // The plain field and the flow are updated together so both always hold the same
                // state.
                _lastLoginStateValue = error
                _lastLoginState.value = error
            }
        }
        val loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver matches only these two actions and ignores any other intent.
                if (intent.action == "com.nhn.android.nid.login.finished") {
                    launchLogin(this@callbackFlow, autoLogin)
                    autoLogin = false
                } else if (intent.action == "com.nhn.android.nid.logout.started") {
                    val logout = LoginState.Logout
                    _lastLoginStateValue = logout
                    _lastLoginState.value = logout
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.nhn.android.nid.login.finished")
            addAction("com.nhn.android.nid.logout.started")
        }
        // Registered before the login check so a login-finished broadcast sent during the SSO
        // attempt is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter)
        // Both checks must pass to skip SSO. A logged-in flag with no account info still goes
        // through SSO.
        if (NidLoginManager.isLoggedIn() && NidLoginManager.getLoginAccountInfo() != null) {
            launchLogin(this, true)
            autoLogin = false
        } else {
            // Returns at once. The result arrives later through ssoCallback or the login-finished
            // broadcast.
            NidLoginManager.nonBlockingSsoLogin(context, ssoCallback)
        }

        // Keeps the flow open until the collector cancels. Unregistering here stops the receiver
        // from outliving the collection.
        awaitClose {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver)
        }
    }.distinctUntilChanged()

    private val _aboutMe = MutableStateFlow<AboutMe?>(null)
    val aboutMe: Flow<AboutMe?> = _aboutMe.asStateFlow()

    private val _useVipFolder = MutableStateFlow(false)
    val useVipFolder: StateFlow<Boolean> get() = _useVipFolder

    /**
     * Read once from preferences when the singleton is built. Later preference changes are not
     * seen unless this flow is updated.
     */
    private val _passwordEnabled = MutableStateFlow(appPreferences.isPasswordEnabled())
    val passwordEnabled: StateFlow<Boolean> get() = _passwordEnabled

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

    private val _startEtiquetteTime = MutableStateFlow(DEFAULT_ETIQUETTE_START)
    val startEtiquetteTime: StateFlow<String> get() = _startEtiquetteTime

    private val _endEtiquetteTime = MutableStateFlow(DEFAULT_ETIQUETTE_END)
    val endEtiquetteTime: StateFlow<String> get() = _endEtiquetteTime

    private val _pop3AccountList = MutableStateFlow<List<Pop3Account>>(emptyList())
    val pop3AccountList: StateFlow<List<Pop3Account>> get() = _pop3AccountList

    private val _useSearchHistory = MutableStateFlow(true)
    val useSearchHistory: StateFlow<Boolean> get() = _useSearchHistory

    private val _useTrash = MutableStateFlow(true)
    val useTrash: StateFlow<Boolean> get() = _useTrash

    private val _storageUsage = MutableStateFlow<StorageUsage?>(null)
    val storageUsage: StateFlow<StorageUsage?> get() = _storageUsage

    private var _fontSize = MutableStateFlow(FontSize.getDefault())
    val fontSize: StateFlow<FontSize> = _fontSize.asStateFlow()

    private val _needNewBadgeOfFontSize = MutableStateFlow(false)
    val needNewBadgeOfFontSize: StateFlow<Boolean> get() = _needNewBadgeOfFontSize

    private val _hasMyBoxAppAuth = MutableStateFlow(true)
    val hasMyBoxAppAuth: StateFlow<Boolean> get() = _hasMyBoxAppAuth

    private val urlFolderManagement = "https://m.mail.example/v2/settings/manage-folder"
    private val urlSmartFolderManagement = "https://m.mail.example/v2/settings/manage-smart-folder"
    private val urlHelpCenter = "https://help.example/alias/mail/mail996"
    private val urlErrorReporting = "https://help.example/alias/new_mail/newmailcs"
    private val urlPrivacyPolicy = "https://policy.example/policy-mobile/privacy.html"
    /**
     * Built when the singleton is constructed: the public Downloads directory plus a "EXAMPLE
     * MAIL" subfolder, with File.separator between them.
     */
    private val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "EXAMPLE MAIL"

    companion object {
        const val TAG = "EnvironmentRepository"

        const val STATE_ACTIVE = 1
        const val MODE_DEFAULT = 1
        const val MODE_ALTERNATE = 2

        const val MAX_LIST_SIZE = 40

        /**
         * 3 * 1000 = 3000 ms.
         */
        private const val SHORT_TIMEOUT_MILLIS = (3 * 1000).toLong()
        /**
         * 10 * 1000 = 10000 ms.
         */
        private const val TIMEOUT_MILLIS = (10 * 1000).toLong()
        private const val MAX_RETRY_COUNT = 18

        // Characters not allowed in a sender display name.
        val FROM_NAME_INVALID_CHAR = charArrayOf('<', '>', '\\', '\"')

        /**
         * HH:mm strings. The default window crosses midnight: 23:00 to 08:00 the next day, 9
         * hours.
         */
        private const val DEFAULT_ETIQUETTE_START = "23:00"
        private const val DEFAULT_ETIQUETTE_END = "08:00"
    }
}
