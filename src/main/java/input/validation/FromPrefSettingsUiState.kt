/*
 * Immutable snapshot of preference toggles, holding a dark-mode type rather than a plain flag for
 * that setting.
 */
package input.validation

import com.navercorp.android.mail.data.model.DarkModeType

data class FromPrefSettingsUiState(
    val adjustingScreen: Boolean,
    val useDarkMode: DarkModeType,
    val usePassword: Boolean,
    val useSignature: Boolean,
    val useNotification: Boolean,
)
