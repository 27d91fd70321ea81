/*
 * Packs five preference values into one FromPrefSettingsUiState without suspending; the ThemeMode
 * value goes into the field named useDarkMode, not a Boolean.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.ThemeMode
import input.validation.FromPrefSettingsUiState

internal fun environmentSettingsCoroutine(
    adjustingScreen: Boolean,
    themeMode: ThemeMode,
    usePassword: Boolean,
    useSignature: Boolean,
    useNotification: Boolean,
): FromPrefSettingsUiState =
    FromPrefSettingsUiState(
        adjustingScreen = adjustingScreen,
        useDarkMode = themeMode,
        usePassword = usePassword,
        useSignature = useSignature,
        useNotification = useNotification,
    )
