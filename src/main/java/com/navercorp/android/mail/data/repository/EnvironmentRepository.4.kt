package com.navercorp.android.mail.data.repository

import android.util.Base64
import com.navercorp.android.mail.data.model.AboutMe
import com.navercorp.android.mail.data.model.FromName
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.ThemeMode
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.notification.NotificationType
import app.account.AppPreferences

/**
 * One shared instance, so every collector sees the same settings. The flows hold built-in defaults
 * until resetSession copies values from appPreferences.
 */
@Singleton
class EnvironmentRepository
@Inject
constructor(
    private val appPreferences: AppPreferences,
) {
    private val _aboutMe: MutableStateFlow<AboutMe> =
        MutableStateFlow(
            value = AboutMe.anonymous()
        )
    private val _useVipFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _passwordEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _defaultFolderSN: MutableStateFlow<Int> =
        MutableStateFlow(
            value = 0,
        )
    private val _fromName: MutableStateFlow<String> =
        MutableStateFlow(
            value = "",
        )
    private val _fromNameList: MutableStateFlow<List<FromName>> =
        MutableStateFlow(
            value = listOf(),
        )
    private val _showVipFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _showSmartFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _showMyFolder: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _signature: MutableStateFlow<String> =
        MutableStateFlow(
            value = ""
        )
    private val _useSignature: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = true,
        )

    //region #. ViewPreference
    private val _previewBody: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = true,
        )
    private val _previewAttachment: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = true,
        )
    //endregion

    private val _darkModeType: MutableStateFlow<ThemeMode> =
        MutableStateFlow(
            value = ThemeMode.DEVICE_MODE,
        )
    private val _fitToScreenWidth: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _useNotification: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _notificationType: MutableStateFlow<NotificationType> =
        MutableStateFlow(
            value = NotificationType.TYPE_FOLDER,
        )
    private val _notificationFolderList: MutableStateFlow<List<Int>> =
        MutableStateFlow(
            value = listOf(),
        )
    private val _useEtiquetteTime: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    // The default start of 23:00 is later than the default end of 08:00, so the default window
    // spans midnight.
    private val _startEtiquetteTime: MutableStateFlow<String> =
        MutableStateFlow(
            value = "23:00",
        )
    private val _endEtiquetteTime: MutableStateFlow<String> =
        MutableStateFlow(
            value = "08:00",
        )
    private val _pop3AccountList: MutableStateFlow<List<Pop3Account>> =
        MutableStateFlow(
            value = listOf(),
        )
    private val _useSearchHistory: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _needNewBadgeOfFontSize: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )
    private val _hasMyBoxAppAuth: MutableStateFlow<Boolean> =
        MutableStateFlow(
            value = false,
        )

    private var _lastLoginStateValue: LoginState = LoginState.Unauthorized

    /**
     * Hashes [password] with SHA-256 and returns it Base64-encoded, or null on failure.
     */
    private fun hashPassword(password: String): String? {
        // SHA-256 yields 32 bytes, which NO_WRAP Base64 turns into a 44-character string with no
        // line break. Any exception makes the result null, so callers must handle null rather than
        // an exception.
        return try {
            // 1. SHA-256 MessageDigest 인스턴스 생성
            val digest = MessageDigest.getInstance("SHA-256")

            // 2. 해시할 데이터 업데이트 (바이트 배열로)
            // .toByteArray()를 사용하여 문자열을 바이트 배열로 변환
            digest.update(password.toByteArray(Charsets.UTF_8))

            // 3. 해시 연산 수행 (digest)
            val hashedBytes = digest.digest()

            // 4. 바이트 배열을 문자열로 변환
            Base64.encodeToString(hashedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Resets the session with the information from [appPreferences].
     */
    private fun resetSession() {
        // These two flags are refreshed even when no account is stored. The account-derived flows
        // below change only when getAccountData() returns non-null; otherwise they keep their
        // previous values.
        _passwordEnabled.update { appPreferences.isPasswordEnabled() }
        _needNewBadgeOfFontSize.update { appPreferences.isFontSizeNewBadge() }
        // App data.
        appPreferences.getAccountData()?.let { account ->
            _aboutMe.update {
                AboutMe(
                    nickname = account.getUserNameValue(),
                    email = account.getPrimaryEmail(),
                    profileUrl = account.getProfileUrl(),
                )
            }
            _defaultFolderSN.update { account.getAppFirstScreen() }
            // A null selected name becomes "", the same as the flow's initial value.
            _fromName.update { account.getSelectedFromName().orEmpty() }
            _fromNameList.update { account.toSenderList() }
            _showVipFolder.update { account.isShowVipFolder() }
            _useVipFolder.update { account.isUseVipFolderFlag() }
            _showSmartFolder.update { account.isShowSmartFolder() }
            _showMyFolder.update { account.isShowMyFolder() }
            _useSignature.update { account.isUseSignature() }
            // Only a null signature falls back to getAppLabel(); a stored empty string is kept as
            // an empty signature.
            _signature.update { account.getSignature() ?: getAppLabel() }
            _darkModeType.update { account.getDarkModeSetting() ?: ThemeMode.DEVICE_MODE }
            // Bit 0 of the list preview value enables the body preview, bit 1 the attachment preview.
            _previewBody.update { (account.getListPreviewValue() and 1) != 0 }
            // For example, a preview value of 2 turns on only the attachment preview, 0 turns both
            // off, and 3 turns both on.
            _previewAttachment.update { (account.getListPreviewValue() and 2) != 0 }
            _fitToScreenWidth.update { account.isScreenWidthFit() }
            _useNotification.update { account.isUseNotification() }
            // Null fallbacks here and below repeat the flows' initial values. Keep them in sync so
            // a missing setting reads the same as before any account loaded.
            _notificationType.update { account.getNotificationTypeValue() ?: NotificationType.TYPE_FOLDER }
            _notificationFolderList.update { account.getNotificationFolderListValue() ?: emptyList() }
            _useEtiquetteTime.update { account.isUseEtiquetteTimeFlag() }
            _startEtiquetteTime.update { account.getStartEtiquetteTimeValue() ?: "23:00" }
            _endEtiquetteTime.update { account.getEndEtiquetteTimeValue() ?: "08:00" }
            _useSearchHistory.update { account.isUseSearchHistoryFlag() }
            _hasMyBoxAppAuth.update { account.isHasDriveAppAuth() }
        }
    }
}
