/*
 * Holds the account settings read from an older preference format and carries them into the
 * current AccountData model. The class is deserialized with kotlinx.serialization, and each
 * missing key falls back to the constructor default. toAccountData then writes those values onto a
 * caller-supplied AccountData. Fields that only the current model has receive fixed starting
 * values.
 */
package com.navercorp.android.mail.data.local.preference.migration

import app.account.AccountData
import com.navercorp.android.mail.data.model.ThemeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.notification.NotificationType
import app.notification.NotificationType as AccountNotificationType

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
     * Mutates the passed AccountData in place with apply and returns that same instance, so the
     * caller's object and the result are one object; this@OldAccount is needed wherever both
     * classes share a property name.
     */
    fun toAccountData(accountData: AccountData): AccountData = accountData.apply {
        uuid = this@OldAccount.uuid
        userId = this@OldAccount.userId
        primaryEmail = this@OldAccount.primaryEmail
        writePrimaryEmail = this@OldAccount.writePrimaryEmail
        nPushId = this@OldAccount.nPushId
        unregisteredDeviceToken = this@OldAccount.unregisteredDeviceToken
        userName = this@OldAccount.userName
        selectedFromName = this@OldAccount.selectedFromName
        // fromNameList is cleared rather than copied, so any names held in the old list are not
        // carried over.
        fromNameList = null
        receiveBlock = this@OldAccount.receiveBlock
        spamMoveType = this@OldAccount.spamMoveType
        spamDeleteType = "1"
        appFirstScreen = this@OldAccount.appFirstScreen
        // The old newMessage flag becomes useNotification.
        useNotification = this@OldAccount.newMessage
        referer = this@OldAccount.referer
        profileUrl = this@OldAccount.profileUrl
        profileContent = this@OldAccount.profileContent
        isScreenWidthFit = this@OldAccount.isScreenWidthFit
        // Only an old TYPE_VIP maps to TYPE_VIP. Every other value of notificationSetting.type
        // ends up as TYPE_FOLDER.
        notificationType = if (this@OldAccount.notificationSetting.type == NotificationType.TYPE_VIP) {
            AccountNotificationType.TYPE_VIP
        } else {
            AccountNotificationType.TYPE_FOLDER
        }
        notificationFolderList = this@OldAccount.notificationSetting.notificationFolderList
        useEtiquetteTime = this@OldAccount.notificationSetting.useEtiquetteTime
        startEtiquetteTime = this@OldAccount.notificationSetting.startEtiquetteTime
        endEtiquetteTime = this@OldAccount.notificationSetting.endEtiquetteTime
        readExpandHeader = this@OldAccount.readExpandHeader
        showMyFolder = this@OldAccount.showMyFolder
        docThumbServer = this@OldAccount.docThumbServer
        myboxServer = this@OldAccount.myboxServer
        useMultiDepth = this@OldAccount.useMultiDepth
        hasAppAuth = this@OldAccount.hasAppAuth
        // hasDriveAppAuth from the old format fills hasMyBoxAppAuth.
        hasMyBoxAppAuth = this@OldAccount.hasDriveAppAuth
        downloadRestricted = this@OldAccount.downloadRestricted

        // 신규 계정정보 설정
        listPreview = 1
        useFavoriteFolders = true
        darkModeType = ThemeMode.DEVICE_MODE
        // The favorites start as the fixed ordered list 0, 10, 7, 9, 8, and any earlier value on
        // accountData is replaced.
        favoriteFolders = arrayListOf(0, 10, 7, 9, 8)
        // pop3AccountList and recentContactList are set to null, so any values already on
        // accountData are dropped.
        pop3AccountList = null
        showSmartFolder = true
        showVipFolder = true
        recentContactList = null
    }
}
