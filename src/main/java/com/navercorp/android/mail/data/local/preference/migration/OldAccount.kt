package com.navercorp.android.mail.data.local.preference.migration

import app.account.AccountData
import com.navercorp.android.mail.data.model.ThemeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import notification.NotificationType as AccountNotificationType

/**
 * Every property has a default, so keys missing from older stored data decode to these values. The
 * stored key "ndriveServer" fills myboxServer.
 */
@Serializable
class OldAccount(
    val uuid: String? = null,
    val userId: String? = null,
    val primaryEmail: String? = null,
    val writePrimaryEmail: String? = null,
    val nPushId: String? = null,
    val unregisteredDeviceToken: String? = null,
    val userName: String? = null,
    val selectedFromName: String? = null,
    val fromNameList: ArrayList<String>? = null,
    val receiveBlock: Boolean = false,
    val spamMoveType: Int = 0,
    val appFirstScreen: Int = 0,
    val newMessage: Boolean = true,
    val referer: String? = null,
    val profileUrl: String? = null,
    val profileContent: String? = null,
    val isScreenWidthFit: Boolean = true,
    var notificationSetting: NotificationSetting = NotificationSetting(),

    val readExpandHeader: Boolean = false,
    val showMyFolder: Boolean = false,
    val docThumbServer: String? = null,
    @SerialName("ndriveServer")
    val myboxServer: String? = null,
    val isFinishedExternalFolder: Boolean = true,
    val useMultiDepth: Boolean = true,
    val hasAppAuth: Boolean = true,
    val hasDriveAppAuth: Boolean = true,
    val downloadRestricted: Boolean = false,
) {
    /**
     * Mutates the passed instance and returns that same object, so the caller's accountData holds
     * the migrated values.
     */
    fun toAccountData(accountData: AccountData): AccountData = accountData.apply {
        setUuid(this@OldAccount.uuid)
        setUserId(this@OldAccount.userId)
        setPrimaryEmail(this@OldAccount.primaryEmail)
        setWritePrimaryEmail(this@OldAccount.writePrimaryEmail)
        setNPushId(this@OldAccount.nPushId)
        setUnregisteredDeviceToken(this@OldAccount.unregisteredDeviceToken)
        setUserName(this@OldAccount.userName)
        setSelectedFromName(this@OldAccount.selectedFromName)
        // The stored fromNameList is not carried over; the target list is set to null.
        setFromNameList(null)
        setReceiveBlock(this@OldAccount.receiveBlock)
        setSpamMoveType(this@OldAccount.spamMoveType)
        // No old field exists for this, so every migrated account gets "1".
        setSpamDeleteType("1")
        setAppFirstScreen(this@OldAccount.appFirstScreen)
        // The old newMessage flag becomes the notification on/off switch.
        setUseNotification(this@OldAccount.newMessage)
        setReferer(this@OldAccount.referer)
        setProfileUrl(this@OldAccount.profileUrl)
        setProfileContent(this@OldAccount.profileContent)
        setScreenWidthFit(this@OldAccount.isScreenWidthFit)
        // Only TYPE_VIP keeps VIP notifications; every other type, including the default setting,
        // becomes TYPE_FOLDER.
        notificationType = if (this@OldAccount.notificationSetting.type == NotificationType.TYPE_VIP) {
            AccountNotificationType.TYPE_VIP
        } else {
            AccountNotificationType.TYPE_FOLDER
        }
        setNotificationFolderList(this@OldAccount.notificationSetting.notificationFolderList)
        setUseEtiquetteTime(this@OldAccount.notificationSetting.useEtiquetteTime)
        setStartEtiquetteTime(this@OldAccount.notificationSetting.startEtiquetteTime)
        setEndEtiquetteTime(this@OldAccount.notificationSetting.endEtiquetteTime)
        setReadExpandHeader(this@OldAccount.readExpandHeader)
        setShowMyFolder(this@OldAccount.showMyFolder)
        setDocThumbServer(this@OldAccount.docThumbServer)
        setMyboxServer(this@OldAccount.myboxServer)
        setMultiDepth(this@OldAccount.useMultiDepth)
        setHasAppAuth(this@OldAccount.hasAppAuth)
        setHasDriveAppAuth(this@OldAccount.hasDriveAppAuth)
        setDownloadRestricted(this@OldAccount.downloadRestricted)

        // 신규 계정정보 설정
        setListPreview(1)
        // These settings have no old counterpart and are always set to fixed values, replacing
        // anything accountData already held.
        setUseFavoriteFolders(true)
        setDarkModeType(ThemeMode.DEVICE_MODE)
        setFavoriteFolders(arrayListOf(0, 10, 7, 9, 8))
        setPop3AccountList(null)
        setShowSmartFolder(true)
        setShowVipFolder(true)
        setRecentContactList(null)
    }
}
