package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.AboutMe
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Sender
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import app.notification.NotificationType
import app.account.AppPreferences
import prefs.FromName

@Singleton
class EnvironmentRepository
    @Inject
    constructor(
        private val appPreferences: AppPreferences,
        private val loginDataSource: LoginNetworkDataSource,
        private val environmentDataSource: EnvironmentDataSource,
    ) {
        private val _lastActionResult: MutableStateFlow<Status?> = MutableStateFlow(null)
        private val _aboutMe: MutableStateFlow<AboutMe?> = MutableStateFlow(null)
        private val _useVipFolder: MutableStateFlow<Boolean> = MutableStateFlow(false)
        // Initial values come from stored account data, with defaults when none is stored.
        private val _defaultFolderSN: MutableStateFlow<Int> =
            MutableStateFlow(appPreferences.getAccountData()?.appFirstScreenValue ?: 0)
        private val _fromName: MutableStateFlow<String> =
            MutableStateFlow(appPreferences.getAccountData()?.selectedFromName.orEmpty())
        private val _fromNameList: MutableStateFlow<List<Sender?>?> =
            MutableStateFlow(appPreferences.getAccountData()?.toSenderList())
        private val _notificationType: MutableStateFlow<NotificationType?> =
            MutableStateFlow(appPreferences.getAccountData()?.getNotificationTypeValue())
        private val _hasMyBoxAppAuth: MutableStateFlow<Boolean> =
            MutableStateFlow(appPreferences.getAccountData()?.isHasDriveAppAuthValue ?: false)

        suspend fun reloadConfiguration() {
            val type = MailActionType.Environemnt_ReloadConfiguration

            runCatching {
                val data =
                    loginDataSource.requestConfiguration()

                appPreferences.getAccountData()?.run {
                    // Without app authorisation, nothing below is written or saved, and the
                    // MailException sends control to handleMailException.
                    if (!data.hasAppAuthValue) {
                        throw MailException()
                    }

                    // This value comes from the stored account data, not the server response.
                    _useVipFolder.value = isUseVipFolderFlag

                    // AboutMe is emitted only when the name or email changes, so it can stay null
                    // after a reload.
                    if (this.userNameValue != data.userNameValue || this.primaryEmail != data.userEmailValue) {
                        this.userName = data.userNameValue
                        this.primaryEmail = data.userEmailValue
                        // Aboutme 갱신
                        _aboutMe.value =
                            AboutMe(
                                userName = this.userNameValue,
                                userEmail = this.primaryEmail,
                                profileUrl = this.profileUrl,
                            )
                    }

                    if (this.writePrimaryEmail != data.primaryEmailAddrValue) {
                        this.writePrimaryEmail = data.primaryEmailAddrValue
                    }

                    // A null folderParameter or array gives 0, but an empty array makes first()
                    // throw, which ends in the Cancelled branch.
                    val folderSN =
                        data.folderParameter
                            ?.folderSNArray
                            ?.first() ?: 0

                    if (this.appFirstScreenValue != folderSN) {
                        this.appFirstScreen = folderSN
                        _defaultFolderSN.value = this.appFirstScreenValue
                    }

                    data.fromNameList?.let {
                        val list = mutableListOf<FromName>()
                        // Entries missing a name, address or display name are dropped, and an
                        // empty list is still stored rather than null.
                        it.forEach { list02 ->
                            if (list02.nameValue != null && list02.addressValue != null && list02.displayNameValue != null) {
                                list.add(
                                    FromName(
                                        name = list02.nameValue,
                                        address = list02.addressValue,
                                        displayName = list02.displayNameValue,
                                    ),
                                )
                            }
                        }
                        this.fromNameList = list
                        _fromNameList.value = this.toSenderList()
                    } ?: run {
                        // With no list from the server, a stored list is cleared only when it has
                        // entries, which avoids a needless write and emission.
                        if ((this.getFromNameListValue()?.size ?: 0) > 0) {
                            this.fromNameList = null
                            _fromNameList.value = this.toSenderList()
                        }
                    }

                    // This runs after the list update, so the fallback is the first name of the
                    // list just stored.
                    val selectedFromName =
                        data.selectedFromNameValue ?: this.getFromNameListValue()?.firstOrNull()?.nameValue

                    if (this.selectedFromName != selectedFromName) {
                        this.selectedFromName = selectedFromName
                        _fromName.value = this.selectedFromName.orEmpty()
                    }

                    // Only "Y" means blocked, and null or any other value counts as false.
                    if (isReceiveBlockValue != (data.receiveBlockValue == "Y")) {
                        isReceiveBlockValue = data.receiveBlockValue == "Y"
                    }

                    // A non-numeric value makes toInt() throw, which ends in the Cancelled branch.
                    if (this.spamMoveTypeValue != (data.spamMoveTypeValue?.toInt() ?: 0)) {
                        this.spamMoveType = data.spamMoveTypeValue?.toInt() ?: 0
                    }

                    if (this.docThumbServerValue != data.docThumbServerUrl) {
                        this.docThumbServer = data.docThumbServerUrl
                    }

                    if (this.myboxServerValue != data.myboxServerUrl) {
                        this.myboxServer = data.myboxServerUrl
                    }

                    if (isUseMultiDepth != data.useMultidepthValue.isEnabled) {
                        isUseMultiDepth = data.useMultidepthValue.isEnabled
                    }

                    if (hasAppAuth != data.hasAppAuthValue) {
                        hasAppAuth = data.hasAppAuthValue
                    }

                    if (isHasDriveAppAuth != data.hasMyBoxAppAuthValue) {
                        isHasDriveAppAuth = data.hasMyBoxAppAuthValue
                        _hasMyBoxAppAuth.value = isHasDriveAppAuth
                    }

                    if (this.isDownloadRestricted != data.downloadRestrictedValue) {
                        this.isDownloadRestricted = data.downloadRestrictedValue
                    }

                    // A missing server value is treated as TYPE_VIP.
                    if (getNotificationTypeValue() != (data.notiTypeInfo ?: NotificationType.TYPE_VIP)) {
                        this.setNotificationType(data.notiTypeInfo ?: NotificationType.TYPE_VIP)
                        _notificationType.value = this.getNotificationTypeValue()
                    }

                    // This is set on every reload, with no change check.
                    this.setNotificationFolderList(data.notiMailBoxInfo?.folderSNArray)

                    // Saving before the spam delete request keeps the changes above if that
                    // request fails.
                    appPreferences.saveAccountData()

                    environmentDataSource.requestSpamDeleteType()
                }?.let { type ->
                    appPreferences.getAccountData()?.apply {
                        // Here type is the spam delete type from the request, shadowing the action
                        // type above.
                        spamDeleteType = type
                        appPreferences.saveAccountData()
                    }
                }

                // This runs even when no account data is stored.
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
                        // IOException reports Stopped, and every other failure reports Cancelled,
                        // including coroutine cancellation, which runCatching also catches.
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

        companion object {
            private const val TIMEOUT_MILLIS = 10_000L

            private val FROMNAME_INVALID_CHAR =
                charArrayOf(
                    '/',
                    '\\',
                    ':',
                    '\'',
                    '*',
                    '?',
                    '"',
                    '<',
                    '>',
                    '|',
                )

            /**
             * This returns the shared array itself, so a caller that changes it changes it for
             * every caller.
             */
            fun getCharArray(): CharArray {
                return FROMNAME_INVALID_CHAR
            }

            const val STATE_ACTIVE: Int = 1
            const val MODE_ALTERNATE: Int = 2
        }
    }
