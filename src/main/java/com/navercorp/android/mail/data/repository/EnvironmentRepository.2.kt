package com.navercorp.android.mail.data.repository

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import com.navercorp.android.mail.data.model.AboutMe
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.network.worker.PendingJobWorker
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.widget.MailWidgetUpdater
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.account.AppPreferences

@Singleton
class EnvironmentRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
    private val notificationRepository: NotificationRepository,
) {

    companion object {
        const val STATE_FIRST = 1
        const val STATE_SECOND = 2
        const val STATE_DEFAULT = 1
        private const val TIMEOUT_MILLIS = 10000L

        fun getChars(): CharArray = chars
    }

    private var _lastLoginStateValue: LoginState =
        LoginState.Init // latest value set in onLogin() and onLogout()

    private val _lastLoginState = MutableStateFlow<LoginState>(LoginState.Init)

    private val _aboutMe =
        MutableStateFlow(AboutMe(null, null, null))

    private fun onLogin(
        scope: ProducerScope<LoginState>,
        nonBlockingLoggedIn: Boolean,
        idChanged: Boolean,
        id: String?,
        previousId: String?,
    ) {
        // The token arrives asynchronously, so registration may finish before or after the login
        // state below is sent.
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

        val logger = AppLogger.get()
        if (logger != null) {
            if (id != null) {
                logger.setUserID(id)
            } else {
                MailLogger.reportIssue("EnvironmentRepository", "#3539 id is null")
            }
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 AppLogger.get() is null")
        }

        // Only a switch from a known previous account drops that account's queued jobs and
        // notifications.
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

        prepareLogin()

        if (scope != null) {
            scope.launch {
                if (appPreferences == null) {
                    MailLogger.reportIssue("EnvironmentRepository", "#3539 appPreferences is null")
                    return@launch
                }

                // Retries a token that an earlier registerDevice parked after a failure.
                appPreferences.getAccountData()?.let {
                    it.pop3Accounts?.let { list ->
                        _pop3Accounts.update { list }
                    }

                    // try to set device token again if not registered
                    it.getUnregisteredDeviceTokenValue()?.takeIf { it.isNotEmpty() }?.let { token ->
                        MailLogger.reportIssue("EnvironmentRepository", "Try to register missed device token : $token")
                        registerDevice(token)
                    }
                }

                // With no account data the first screen falls back to 0.
                val firstScreen = appPreferences.getAccountData()?.appFirstScreen ?: 0
                // Read before the overwrite below, so LoggedIn carries the previous history value.
                val updateHistory = appPreferences.updateHistory
                // 업데이트 이력 갱신
                appPreferences.updateHistory = 3010602

                // The field, the StateFlow and the channel are set in this order, so all three
                // report the same state.
                _lastLoginStateValue =
                    LoginState.LoggedIn(
                        nonBlockingLoggedIn = nonBlockingLoggedIn,
                        idChanged = idChanged,
                        reason = id,
                        firstScreen = firstScreen,
                        updateHistory = updateHistory,
                    )
                _lastLoginState.update {
                    _lastLoginStateValue
                }
                // trySend does not suspend, and its result is ignored, so a closed or full channel
                // drops the value silently.
                scope.trySend(_lastLoginStateValue)
            }
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 block is null")
        }

        if (context != null) {
            PendingJobWorker.enqueue(context)
        } else {
            MailLogger.reportIssue("EnvironmentRepository", "#3539 context is null for PendingJobWorker.enqueue()")
        }
    }

    private fun onLogout(
        scope: ProducerScope<LoginState>,
    ) {
        PendingJobWorker.cancelAll(context)

        // 로그아웃 시 Data Layer에 등록된 사용자 수신함/계정 정보 등을 초기화한다.
        _aboutMe.update { AboutMe(null, null, null) }
        appPreferences.setAccountId(null)

        notificationRepository.apply {
            updateBadgeCount(0, false)
            clearNotifications()
        }

        // 데이터 레이어 로그아웃 상태 공유
        _lastLoginStateValue = LoginState.LoggedOut
        // Logged-out state is published right away, before the database close and device expiry in
        // the coroutine below.
        _lastLoginState.update { _lastLoginStateValue }
        scope.trySend(_lastLoginStateValue)

        // 위젯 갱신
        MailWidgetUpdater.updateAllWidgets()

        // Closing the database and expiring the device run after listeners have already seen
        // LoggedOut.
        scope.launch {
            MailDatabaseModule.closeDatabase()

            // 등록 해제
            MailLogger.reportIssue("EnvironmentRepository", "onLogout - expire device")
            expireDevice()
        }
    }

    /**
     * Returns true only when the server accepted the token. On any failure the token is kept as
     * the unregistered device token, so the next onLogin retries it.
     */
    private suspend fun registerDevice(token: String): Boolean {
        val accountData = appPreferences.getAccountData() ?: return false

        // Registration still goes ahead with notifications off; the flag is passed to
        // registerNPush below.
        if (!accountData.isUseNotification) {
            notificationRepository.clearNotifications()
        }

        // check if other device is registered before
        // in case of overwriting without expireDevice, duplicated device no can happen
        val lastRegisteredDeviceToken =
            accountData.getNPushIdValue()

        // A different stored token is expired first, so overwriting it cannot leave a duplicate
        // device entry. A matching token skips expiry and is re-registered.
        if (!lastRegisteredDeviceToken.isNullOrEmpty()
            && lastRegisteredDeviceToken != token
        ) {
            MailLogger.reportIssue("EnvironmentRepository", "registerDevice - expire device")
            // If expiry fails, the new token is not sent. It is parked for a later retry, and the
            // old id stays stored.
            if (!expireDevice()) {
                accountData.setUnregisteredDeviceToken(token)
                appPreferences.saveAccountData()
                return false
            }
        }

        try {
            environmentDataSource.registerNPush(token, accountData.isUseNotification)

            MailLogger.reportIssue("EnvironmentRepository", "registerDevice - registerNPush(${accountData.isUseNotification})")
            accountData.setNPushId(token)
            accountData.setUnregisteredDeviceToken(null)
            appPreferences.saveAccountData()
            return true
        } catch (e: Exception) {
            MailLogger.reportWithThrowable("EnvironmentRepository", "registerNPushTokenInMail failed", e)

            // Clearing the id means the next call will not try to expire a token the server may
            // never have accepted.
            accountData.setNPushId(null)
            accountData.setUnregisteredDeviceToken(token)
            appPreferences.saveAccountData()

            return false
        }
    }

}
