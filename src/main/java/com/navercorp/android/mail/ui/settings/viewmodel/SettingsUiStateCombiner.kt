package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.settings.util.FromPrefEtiquette
import input.validation.FolderInfoUiState
import input.validation.FromPrefSettingsUiState
import input.validation.PreviewSettingInfo
import input.validation.ProgramInfoUiState
import input.validation.SettingsUiState
import input.validation.ThemeMode

class SettingsUiStateCombiner {

    /**
     * Merges the separate settings sources into one SettingsUiState, and passes email through
     * unchanged as emailValue.
     */
    suspend operator fun invoke(
        email: String,
        fromPrefSettingsUiState: FromPrefSettingsUiState,
        folderInfoUiState: FolderInfoUiState,
        fromPrefEtiquette: FromPrefEtiquette,
        previewSettingInfo: PreviewSettingInfo,
    ): SettingsUiState {
        // Folder title, folder SN and the smart and favorite folder flags come from
        // folderInfoUiState. The other toggles come from fromPrefSettingsUiState. The title is
        // wrapped as a plain-string UIText, the etiquette value is rebuilt from its three fields,
        // and the version name and code are fixed here.
        return SettingsUiState(
            emailTitle = UIText.UITextString(folderInfoUiState.defaultFolderTitleValue),
            emailSN = folderInfoUiState.defaultFolderSNValue,
            emailValue = email,
            isUseSignature = fromPrefSettingsUiState.isUseSignature,
            isAdjustingScreen = fromPrefSettingsUiState.isAdjustingScreen,
            isUseSmartFolder = folderInfoUiState.isUseSmartFolder,
            isUsePassword = fromPrefSettingsUiState.isUsePassword,
            isUseNotificationTitle = fromPrefSettingsUiState.isUseNotification,
            isUseFavoriteFolder = folderInfoUiState.isUseFavoriteFolders,
            versionTitle = ProgramInfoUiState(
                versionName = "3.1.6",
                versionCode = 3010602,
            ),
            themeMode = ThemeMode.toDarkModeType(
                themeValue = fromPrefSettingsUiState.useDarkModeValue
            ),
            fromPrefEtiquette = FromPrefEtiquette(
                isUseEtiquette = fromPrefEtiquette.isUseEtiquette,
                startTime = fromPrefEtiquette.startTime,
                endTime = fromPrefEtiquette.endTime
            ),
            isAttachmentPreview = previewSettingInfo.isAttachmentVisible,
            isTextPreview = previewSettingInfo.isBodyVisible
        )
    }
}
