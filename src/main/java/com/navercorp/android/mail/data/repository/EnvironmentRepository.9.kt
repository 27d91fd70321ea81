package com.navercorp.android.mail.data.repository

import app.account.AppPreferences
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import app.notification.NotificationType
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.push.NotificationRepository
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class EnvironmentRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
    private val notificationRepository: NotificationRepository
) {
    private val _lastActionResult: MutableStateFlow<Status> = MutableStateFlow(Status.None)
    private val _useSignature = MutableStateFlow(false)
    private val _signature = MutableStateFlow<String?>(null)
    private val _useNotification = MutableStateFlow(false)
    private val _notificationType = MutableStateFlow<NotificationType?>(null)
    private val _notificationFolderList = MutableStateFlow<List<Int>?>(null)
    private val _useEtiquetteTime = MutableStateFlow(false)
    private val _startEtiquetteTime = MutableStateFlow<String?>(null)
    private val _endEtiquetteTime = MutableStateFlow<String?>(null)
    private val _useSearchHistory = MutableStateFlow(false)
    /**
     * Seeded once from stored account data at construction; it is never updated in this class.
     */
    private val _storageUsage = MutableStateFlow(appPreferences.getAccountData()?.getStorageUsageDocuments())
    val showVipFolder: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    val showSmartFolder: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    val showMyFolder: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    val previewBody: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    var signature = _signature.asStateFlow()
    var useEtiquetteTime: StateFlow<Boolean> = _useEtiquetteTime.asStateFlow()
    val startEtiquetteTime = _startEtiquetteTime.asStateFlow()
    val storageUsage = _storageUsage.asStateFlow()

    fun updateSignature(sign: String): Boolean {
        appPreferences.getAccountData()?.let { account ->
            account.setSignature(sign)
            appPreferences.saveAccountData()
            this._signature.value = sign
            // Saving a signature also turns signature use on.
            if(!_useSignature.value) {
                _useSignature.value = true
            }
            return true
        }
        return false
    }

    fun updateStartEtiquetteTime(time: String): Boolean {
        if(time.isEmpty()) {
            return false
        }
        appPreferences.getAccountData()?.let { account ->
            if(time != account.getEndEtiquetteTimeValue()){
                account.setStartEtiquetteTime(time)
                appPreferences.saveAccountData()
                this._startEtiquetteTime.value = time
                return true
            }
        }
        return false
    }

    fun updateUseEtiquetteTime(use: Boolean): Boolean {
        // Returns false when the value is unchanged, so callers can tell a no-op from a saved
        // change.
        if(this._useEtiquetteTime.value == use) {
            return false
        }
        appPreferences.getAccountData()?.let { account ->
            account.setUseEtiquetteTime(use)

            val startTime = account.getStartEtiquetteTimeValue()
            // Missing start or end times get defaults of 23:00 and 08:00, whether the flag is
            // being turned on or off.
            if(startTime.isNullOrEmpty() || account.getEndEtiquetteTimeValue().isNullOrEmpty()) {
                account.setStartEtiquetteTime("23:00")
                account.setEndEtiquetteTime("08:00")
                this._startEtiquetteTime.value = "23:00"
                this._endEtiquetteTime.value = "08:00"
            }
            appPreferences.saveAccountData()
            this._useEtiquetteTime.value = use
        } ?: return false
        return true
    }

    /**
     * Returns Pending only after the server accepted the change and the account was saved. Without
     * a push ID it returns Cancelled before anything is changed.
     */
    suspend fun setUseNotification(use: Boolean): Status {
        val actionType = MailActionType.Environment_SetUseNotification
        return try {
            // A missing account is reported through the MailException handler, which resets state
            // instead of just cancelling.
            val account = appPreferences.getAccountData() ?: throw MailException()
            // NPUSH-ID 확보 (미등록 토큰 우선, 그 다음 기존 NPUSH-ID)
            var nPushId = account.getUnregisteredDeviceTokenValue()
            if (nPushId.isNullOrEmpty()) {
                nPushId = account.getNPushIdValue()
            }
            if (nPushId.isNullOrEmpty()) {
                return Status.Cancelled(actionType)
            }

            if (!use) {
                // Clears shown notifications before the server call, so they are gone even if that
                // call then fails.
                notificationRepository.clearNotifications()
            }
            environmentDataSource.updateUseNotification(nPushId, use)
            account.setUseNotification(use)
            // After a successful update, the unregistered token is promoted to the NPUSH-ID and
            // cleared, so the next call falls back to the stored ID.
            account.setNPushId(nPushId)
            account.setUnregisteredDeviceToken(null)

            if(use){
                // 알림 설정 값 가져오기
                try {
                    val notificationSettings = environmentDataSource.getNotificationSettings()
                    val type = notificationSettings.getNotiTypeOrNull()
                    if(type != null) {
                        account.setNotificationType(type)
                        _notificationType.value = type
                        notificationSettings.getNotiMailBox()?.let {
                            account.setNotificationFolderList(it.getFolderSNArray())
                            _notificationFolderList.value = it.getFolderSNArray()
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
            resetState()
            Status.Cancelled(actionType)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(actionType, e.getMailResponseCopy())
        } catch(e: IOException) {
            e.printStackTrace()
            Status.Stopped(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(actionType)
        }
    }

    fun updateUseSearchHistory(use: Boolean) {
        val actionType = MailActionType.Environment_SetUseSearchHistory
        appPreferences.getAccountData()?.let { account ->
            account.setUseSearchHistory(use)
            appPreferences.saveAccountData()
            _useSearchHistory.value = use
            _lastActionResult.value = Status.Pending(actionType)
        }
    }

    fun updateUseSignature(use: Boolean) {
        appPreferences.getAccountData()?.let { account ->
            account.setUseSignature(use)
            appPreferences.saveAccountData()
            // Takes the value back from the account instead of using the argument.
            _useSignature.value = account.isUseSignature()
        }
    }

    companion object {
        const val DEFAULT_MODE = 1
        const val MODE_ALTERNATE = 2

        fun getFromNameInvalidChar(): CharArray = fromNameInvalidChars
    }

}
