package com.navercorp.android.mail.data.repository

import android.content.Context
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.FromName
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.widget.MailWidgetUpdater
import com.navercorp.nid.login.NidLoginManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.account.AppPreferences

@Singleton
class EnvironmentRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource
) {
    lateinit var lastActionResult: StateFlow<Status?>
        private set

    private lateinit var _lastLoginStateValue: LoginState
    private lateinit var _defaultFolderSN: MutableStateFlow<Int>
    private lateinit var _fromName: MutableStateFlow<String>

    lateinit var fromName: StateFlow<String>
        private set

    lateinit var fromNameList: StateFlow<List<FromName>>
        private set

    private lateinit var _darkModeType: MutableStateFlow<ThemeMode>
    private lateinit var _fitToScreenWidth: MutableStateFlow<Boolean>

    lateinit var fitToScreenWidth: StateFlow<Boolean>
        private set

    private lateinit var _endEtiquetteTime: MutableStateFlow<String>

    lateinit var endEtiquetteTime: StateFlow<String>
        private set

    private lateinit var _fontSize: MutableStateFlow<FontSize>

    lateinit var fontSize: StateFlow<FontSize>
        private set

    lateinit var hasMyBoxAppAuth: StateFlow<Boolean>
        private set

    lateinit var downloadPath: String
        private set

    fun isConversationMode(): Boolean {
        return appPreferences.isConversationMode()
    }

    fun isPreviewVisible(): Boolean {
        return appPreferences.isPreviewVisible()
    }

    fun logout() {
        // Skips the logout call when already logged out; reading this before it is assigned throws
        // UninitializedPropertyAccessException.
        if (_lastLoginStateValue is LoginState.LoggedOut) {
            return
        }
        NidLoginManager.logout(context, null)
    }

    fun setListDensity(value: Int) {
        appPreferences.setListDensity(value)
    }

    fun isEtiquetteEnabled(): Boolean {
        // Treated as disabled when there is no account data.
        return appPreferences.accountData?.isEtiquetteEnabled ?: false
    }

    /**
     * Returns false when the mode is unchanged or there is no account data; the flow is updated
     * only after the save succeeds.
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

            // Widgets are refreshed so they pick up the new theme.
            MailWidgetUpdater.updateAllWidgets()
            return true
        }
        return false
    }

    suspend fun setDefaultFolder(folderSN: Int): Status {
        val actionType = MailActionType.Environment_SetDefaultFolder

        return try {
            // Throwing MailException here routes a missing account to the logout branch below, so
            // no server call is made without local account data.
            val accountData = appPreferences.accountData ?: throw MailException()

            // The server call runs first; if it throws, local account data and the flow keep the
            // old folder.
            environmentDataSource.setDefaultFolder(folderSN)

            accountData.setAppFirstScreen(folderSN)
            appPreferences.saveAccountData()

            _defaultFolderSN.value = folderSN

            MailWidgetUpdater.updateAllWidgets()

            // Success reports Pending, not a finished status.
            Status.Pending(actionType)
        } catch (e: MailException) {
            logout()
            Status.Cancelled(actionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(
                actionType,
                e.mailResponseCopy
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

    fun setEndEtiquetteTime(time: String): Boolean {
        // An empty time is rejected before account data is read.
        if (time.isEmpty()) {
            return false
        }
        val accountData = appPreferences.accountData
        // Returns false when there is no account data or the time is unchanged, so no redundant
        // save is done.
        if (accountData != null && time != accountData.endEtiquetteTime) {
            accountData.endEtiquetteTime = time
            appPreferences.saveAccountData()

            _endEtiquetteTime.value = time
            return true
        }
        return false
    }

    fun setFitToScreenWidth(enabled: Boolean): Boolean {
        if (_fitToScreenWidth.value == enabled) {
            return false
        }
        val accountData = appPreferences.accountData
        if (accountData != null) {
            accountData.fitToScreenWidth = enabled
            appPreferences.saveAccountData()

            _fitToScreenWidth.value = enabled
            return true
        }
        return false
    }

    fun setFontSize(fontSize: FontSize) {
        // Unlike the other setters, this saves and emits even when the size is unchanged.
        appPreferences.setFontSize(fontSize.value)
        _fontSize.value = fontSize
    }

    suspend fun setFromName(fromName: String): Status {
        val actionType = MailActionType.Environment_SetFromName

        return try {
            val accountData = appPreferences.accountData ?: throw MailException()

            // As with the default folder, the local name changes only after the server accepts it.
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
                e.mailResponseCopy
            )
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(actionType)
        }
    }

    companion object {
        const val STATE_ACTIVE: Int = 1
        const val MODE_ALTERNATE: Int = 2
        private const val TIMEOUT_MILLIS = 10_000L

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var fromNameInvalidChar: CharArray
            private set
    }
}
