/*
 * Merges the account email, preference, folder, etiquette and preview states into the single
 * SettingsUiState behind the settings screen. Most fields are copied straight across; only the
 * folder title is wrapped as UI text and the dark-mode option is mapped through ThemeMode.
 */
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

    suspend operator fun invoke(
        email: String,
        fromPrefSettingsUiState: FromPrefSettingsUiState,
        folderInfoUiState: FolderInfoUiState,
        fromPrefEtiquette: FromPrefEtiquette,
        previewSettingInfo: PreviewSettingInfo,
    ): SettingsUiState {
        // The email becomes nameOfSender. programInfo comes from literals written here rather than
        // from any input, so it changes only when this method is edited. etiquetteTime is rebuilt
        // as a new FromPrefEtiquette that carries the same three fields.
        return SettingsUiState(
            entryScreen = UIText.UITextString(folderInfoUiState.defaultFolderTitle),
            entryFolderSN = folderInfoUiState.defaultFolderSN,
            nameOfSender = email,
            useSignature = fromPrefSettingsUiState.useSignature,
            isAdjustingScreen = fromPrefSettingsUiState.adjustingScreen,
            useSmartMailBox = folderInfoUiState.useSmartFolder,
            usePassword = fromPrefSettingsUiState.usePassword,
            useIncomingAlarm = fromPrefSettingsUiState.useNotification,
            useFavoriteMailBox = folderInfoUiState.useFavoriteFolders,
            programInfo = ProgramInfoUiState(
                currentVersion = "3.1.6",
                currentVersionCode = 3010602,
            ),
            useDarkMode = ThemeMode.toDarkModeType(
                darkModeOptions = fromPrefSettingsUiState.useDarkMode
            ),
            etiquetteTime = FromPrefEtiquette(
                useEtiquette = fromPrefEtiquette.useEtiquette,
                startTimeFromPref = fromPrefEtiquette.startTimeFromPref,
                endTimeFromPref = fromPrefEtiquette.endTimeFromPref
            ),
            previewAttachment = previewSettingInfo.isAttachmentVisible,
            previewBody = previewSettingInfo.isBodyVisible
        )
    }
}
