/*
 * Wraps the option and POP3 API calls as suspend functions that switch to the IO dispatcher, pass
 * each response through verify, and return either the verified response or one field of it. The
 * push methods all send the FCMV1 type and the device token; registering and updating also send
 * the stored device unique id and a Y/N flag. When the server reports a device as not registered,
 * setUseNotification calls registerNPush instead, so either method can end up registering the
 * device.
 */
package com.navercorp.android.mail.data.network.datasource

import android.content.Context
import app.account.AppPreferences
import app.account.FromName
import app.error2.MailResponse
import app.inject.qualifier.QualifierMarker
import app.model2.FolderParameterSerializer
import app.notification.NotificationSettingModel
import app.notification.NotificationType
import app.settings.model.AddFromNameResponse
import app.settings.model.SpamOptionResponse
import app.settings.model.ExternalMailRemoteMail
import app.settings.model.StorageAndFolderUsage
import app.settings.model.TrashUsage
import com.navercorp.android.mail.data.network.api.OptionApi
import com.navercorp.android.mail.data.network.api.Pop3Api
import com.navercorp.android.mail.util.MailLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class EnvironmentDataSource @Inject constructor(
    @QualifierMarker
    private val context: Context,
    private val appPreferences: AppPreferences,
    private val environmentApi: OptionApi,
    private val pop3Api: Pop3Api,
) {

    /**
     * Returns only selectedFromName from the verified response, not the whole response.
     */
    suspend fun addFromName(alias: String) = withContext(Dispatchers.IO) {
        environmentApi.addSenderName(alias).verify<AddFromNameResponse>().selectedFromName
    }

    suspend fun deleteFromName(fromSN: String): MailResponse = withContext(Dispatchers.IO) {
        environmentApi.deleteSenderName(fromSN).verify()
    }

    suspend fun expireNPush(deviceToken: String): MailResponse = withContext(Dispatchers.IO) {
        environmentApi.expireDeviceInfo(
            PARAMETER_TYPE_FCMV1,
            deviceToken,
        ).verify()
    }

    /**
     * Reads the sender-name list from the write-option response, using the same response type as
     * addFromName; the result can be null.
     */
    suspend fun getFromNameList(): List<FromName>? = withContext(Dispatchers.IO) {
        environmentApi.getWriteOption().verify<AddFromNameResponse>().fromNameList
    }

    suspend fun getNotificationSetting(): NotificationSettingModel = withContext(Dispatchers.IO) {
        environmentApi.getMobileNoti().verify()
    }

    suspend fun getPop3AccountList(): ExternalMailRemoteMail = withContext(Dispatchers.IO) {
        pop3Api.listPop3().verify()
    }

    /**
     * Only the delete type is taken from the spam option response, and it can be null.
     */
    suspend fun getSpamDeleteType(): String? = withContext(Dispatchers.IO) {
        environmentApi.getSpamOption().verify<SpamOptionResponse>().deleteType
    }

    suspend fun getStorageUsage(): StorageAndFolderUsage = withContext(Dispatchers.IO) {
        environmentApi.getFolderListOption().verify()
    }

    suspend fun getTrashUsage(): TrashUsage = withContext(Dispatchers.IO) {
        environmentApi.getTrashOption().verify()
    }

    suspend fun importPop3(id: String): MailResponse = withContext(Dispatchers.IO) {
        pop3Api.importPop3(id).verify()
    }

    /**
     * The result is Unit: the response is checked but never returned.
     */
    suspend fun registerNPush(
        deviceToken: String,
        useNotification: Boolean,
    ) = withContext(Dispatchers.IO) {
        val response = environmentApi.registerDeviceInfo(
            PARAMETER_TYPE_FCMV1,
            deviceToken,
            appPreferences.deviceUniqueId,
            if (useNotification) "Y" else "N"
        )
        // An already existing registration is not treated as an error
        if (response.actionType != RESULT_REGISTERED && response.actionType != RESULT_ALREADY_REGISTERED) {
            // Any other actionType, including null, is passed to verify.
            response.verify<MailResponse>()
        }
    }

    /**
     * The folder id is turned into its parameter key before it is sent as the read option.
     */
    suspend fun seDefaultFolder(selectedFolderId: Int): MailResponse =
        withContext(Dispatchers.IO) {
            environmentApi.setReadOption(
                FolderParameterSerializer.toParameterKey(selectedFolderId)
            ).verify()
        }

    suspend fun setFromName(alias: String): MailResponse = withContext(Dispatchers.IO) {
        environmentApi.setWriteOption(alias).verify()
    }

    suspend fun setNotificationSetting(
        type: NotificationType,
        notifyEdit: List<Int>
    ): MailResponse = withContext(Dispatchers.IO) {
        // Builds a comma-separated list of folder parameter keys in input order; ids [3, 7] give
        // "key(3),key(7)". An empty list sends an empty string.
        val value: StringBuilder = StringBuilder()
        for (item in notifyEdit) {
            // A comma is added only once a key is already present, so the string never starts with
            // a comma.
            if (value.isNotEmpty()) {
                value.append(",")
            }
            value.append(FolderParameterSerializer.toParameterKey(item))
        }
        environmentApi.setMobileNoti(
            type.value,
            value.toString(),
        ).verify()
    }

    suspend fun setUseNotification(
        deviceToken: String,
        flag: Boolean,
    ) = withContext(Dispatchers.IO) {
        // Sends the same type, token, device id and Y/N flag as registerNPush.
        val response = environmentApi.updateDeviceInfo(
            PARAMETER_TYPE_FCMV1,
            deviceToken,
            appPreferences.deviceUniqueId,
            if (flag) "Y" else "N"
        )
        // Devices unknown to the server are registered instead of updated
        if (response.updateDeviceInfo?.actionType == RESULT_NOT_REGISTERED) {
            // Registers with the same flag and reports the fallback; the update response is not
            // passed to verify on this path.
            registerNPush(deviceToken = deviceToken, useNotification = flag)
            MailLogger.reportIssue(TAG, "setUseNotification - registerNPush")
            return@withContext
        }
        // Any other result, including a null updateDeviceInfo, is passed to verify.
        response.verify()
    }

    companion object {
        private const val TAG = "EnvironmentNetworkDataSource"

        /**
         * Push type sent with every device register, update and expire call.
         */
        private const val PARAMETER_TYPE_FCMV1 = "FCMV1"

        /**
         * Action types compared by registerNPush and setUseNotification to pick the error or
         * fallback path.
         */
        private const val RESULT_NOT_REGISTERED = "NotRegistered"
        private const val RESULT_REGISTERED = "Register"
        private const val RESULT_ALREADY_REGISTERED = "AlreadyRegistered"
    }
}
