package com.navercorp.android.mail.data.repository

import android.content.Context
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.AboutMe
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.account.AppPreferences

@Singleton
class EnvironmentRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
    private val notificationRepository: NotificationRepository,
) {
    private val _lastActionResult = MutableStateFlow<Status>(Status.Idle)
    private val aboutMe: Flow<AboutMe> = appPreferences.aboutMe
    private val defaultFolderSN: StateFlow<Int> = appPreferences.defaultFolderSN
    private val darkModeType: StateFlow<ThemeMode> = appPreferences.darkModeType
    private val _useTrash = MutableStateFlow(false)

    private suspend fun expireDevice(): Boolean {
        val actionType = MailActionType.Environment_ExpireDevice
        notificationRepository.clearNotifications()

        // Notifications are cleared before the try, so they are gone even when expiry fails.
        return try {
            // Missing account data or an empty or null push id throws MailException, which leads
            // to logout() instead of a status update.
            val accountData = appPreferences.getAccountData() ?: throw MailException()
            val deviceToken =
                accountData.getNPushIdValue()?.takeIf { it.isNotEmpty() } ?: throw MailException()

            environmentDataSource.expireDevice(deviceToken)
            MailLogger.log("EnvironmentRepository", "Expired device : $deviceToken")

            // The push id is cleared and saved only after the server call returns, so a failed
            // call keeps it.
            accountData.setNPushId(null)
            appPreferences.saveAccountData()

            _lastActionResult.value = Status.Pending(actionType)
            true
        } catch (e: MailException) {
            logout()
            false
        } catch (e: ApiResponseFailedException) {
            _lastActionResult.value = Status.Responded(actionType, e.apiResponseFailed)
            false
        } catch (e: IOException) {
            _lastActionResult.value = Status.Stopped(actionType)
            false
        } catch (e: Exception) {
            _lastActionResult.value = Status.Cancelled(actionType)
            false
        }
    }

    fun getAboutMe() = aboutMe

    fun isDeviceRegistered(): Boolean {
        // This default stands when there is no account, no spamDeleteType, or a value that does
        // not parse.
        var returnValue = !_useTrash.value

        appPreferences.getAccountData()?.let { accountData ->
            accountData.getSpamDeleteType()?.takeIf { it.isNotEmpty() }?.let {
                // "1" gives true and "0" gives false. "abc" fails to parse and keeps the default
                // of !_useTrash.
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

    fun getPreferenceValue() = appPreferences.getNotiPermissionCount()

    fun getDarkModeType() = darkModeType

    fun getDefaultFolderSN() = defaultFolderSN

    fun getAppLabel(): String {
        // The app's own label is inserted into the app_label format string.
        val applicationName = context.getString(context.applicationInfo.labelRes)
        return context.getString(R.string.app_label, applicationName)
    }

    fun getAccountName(): String? = appPreferences.getAccountData()?.getName()

    companion object {
        const val STATE_ACTIVE = 1 // used for spamDeleteType
        const val MODE_DEFAULT = 1
        const val MODE_ALTERNATE = 2
        private const val TIMEOUT_MILLIS = 10000L

        fun getFromNameInvalidChar(): CharArray = FROM_NAME_INVALID_CHAR
    }
}
