package com.navercorp.android.mail.data.repository

import app.account.AppPreferences
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.notification.NotificationType

@Singleton
class EnvironmentRepository
@Inject
constructor(
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
) {

    val lastLoginState: StateFlow<LoginState>

    val loginState: Flow<LoginState>

    val passwordEnabled: StateFlow<Boolean>

    private val _showVipFolder: MutableStateFlow<Boolean>

    // show smart folder
    private val _showSmartFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(appPreferences.accountData?.getShowSmartFolder() == true)



    // show my folder
    private val _showMyFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(
            when (val count = appPreferences.accountData?.getFolderCount()) {
                // Zero folders shows the folder, otherwise it shows only above seven (8 folders
                // shown, 7 hidden). A null accountData falls to the else branch as 0 and hides it.
                0 -> true
                else -> (count ?: 0) > 7
            }
        )

    var signature: StateFlow<String>

    private val _previewBody: MutableStateFlow<Boolean>

    private val _previewAttachment: MutableStateFlow<Boolean>

    val previewAttachment: StateFlow<Boolean>

    private val _notificationType: MutableStateFlow<NotificationType>

    val notificationType: StateFlow<NotificationType>

    private val _notificationFolderList: MutableStateFlow<List<Int>>

    val notificationFolderList: StateFlow<List<Int>>

    val pop3AccountList: StateFlow<List<Pop3Account>>

    val needNewBadgeOfFontSize: StateFlow<Boolean>

    suspend fun setNotificationFolderList(list: List<Int>): Status =
        run {
            val type = MailActionType.Environment_SetNotificationFolderList
            try {
                // When accountData is null, MailException is thrown and handled by the first catch
                // as a missing account.
                appPreferences.accountData?.let { account ->
                    // NOTE: API should be executed first
                    environmentDataSource.updateNotificationSetting(
                        notificationType = account.getNotificationTypeValue(),
                        notificationFolderList = list,
                    )
                    // The account is changed and saved only after the remote update returns. If it
                    // throws, the stored setting and the flow stay as they were.
                    account.setNotificationFolderList(list)
                }?.also { appPreferences.saveAccountData() }
                    ?: throw MailException()

                // The flow is updated only after the save, so observers never see a value that was
                // not stored.
                _notificationFolderList.update { list }
                Status.Pending(type)
            } catch (mailException: MailException) {
                handleMissingAccount()
                Status.Cancelled(type)
            } catch (apiResponseFailedException: ApiResponseFailedException) {
                apiResponseFailedException.printStackTrace()
                Status.Responded(type, apiResponseFailedException.mailResponseCopy)
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                Status.Stopped(type)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Status.Cancelled(type)
            }
        }

    suspend fun setNotificationType(type: NotificationType): Status =
        run {
            val actionType = MailActionType.Environment_SetNotificationType
            try {
                appPreferences.accountData?.let { account ->
                    // NOTE: API should be executed first
                    environmentDataSource.updateNotificationSetting(
                        notificationType = type,
                        notificationFolderList = account.getNotificationFolderListValue()!!,
                    )
                    account.setNotificationType(type)
                }?.also { appPreferences.saveAccountData() }
                    ?: throw MailException()
                _notificationType.update { type }
                Status.Pending(actionType)
            } catch (mailException: MailException) {
                handleMissingAccount()
                Status.Cancelled(actionType)
            } catch (apiResponseFailedException: ApiResponseFailedException) {
                apiResponseFailedException.printStackTrace()
                Status.Responded(actionType, apiResponseFailedException.mailResponseCopy)
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                Status.Stopped(actionType)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Status.Cancelled(actionType)
            }
        }

    fun setNeedNewBadgeOfFontSize(need: Boolean) {
        appPreferences.setNeedNewBadgeOfFontSize(need)
    }

    // Set preview attachment
    fun setPreviewAttachment(previewAttachment: Boolean): Boolean {
        // Returns false with no write when the value is unchanged or there is no account. It
        // returns true only after save and flow update.
        return if (_previewAttachment.value == previewAttachment) {
            false
        } else {
            appPreferences.accountData?.let { account ->
                account.setListPreview(
                    if (previewAttachment) {
                        // Bit 2 is the attachment flag and bit 1 the body flag in one value.
                        // Clearing with the inverted mask keeps the other bit: 3 and 2.inv() gives
                        // 1.
                        account.getListPreviewValue() or 2
                    } else {
                        account.getListPreviewValue() and 2.inv()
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
        return if (_previewBody.value == previewBody) {
            false
        } else {
            appPreferences.accountData?.let { account ->
                account.setListPreview(
                    if (previewBody) {
                        // Bit 1 here, bit 2 in setPreviewAttachment. Turning body preview on for a
                        // value of 2 gives 3.
                        account.getListPreviewValue() or 1
                    } else {
                        account.getListPreviewValue() and 1.inv()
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

    fun isLoggedIn(): Boolean = appPreferences.isPasswordTemporaryEnabled()

    fun setMyFolderShown(enabled: Boolean) {
        // The flow changes only when accountData exists and the setter's result is non-null.
        appPreferences.accountData
            ?.setShowMyFolder(enabled)
            ?.also { appPreferences.saveAccountData() }
            ?.let { _showMyFolder.update { enabled } }
    }
    fun setSmartFolderShown(enabled: Boolean) {
        appPreferences.accountData
            ?.setShowSmartFolder(enabled)
            ?.also { appPreferences.saveAccountData() }
            ?.let { _showSmartFolder.update { enabled } }
    }

    fun isVipFolderShown(): Boolean = appPreferences.isPasswordEnabled()
    fun setVipFolderShown(enabled: Boolean) {
        appPreferences.accountData
            ?.setShowVipFolder(enabled)
            ?.also { appPreferences.saveAccountData() }
            ?.let { _showVipFolder.update { enabled } }
    }

    companion object {
        const val MODE_ALTERNATE: Int = 2
        const val DEFAULT_MODE: Int = 1
        private const val TIMEOUT_MILLIS: Long = 10000

        fun getChars(): CharArray = chars
    }
}
