/*
 * Bundles settings values, from entry screen to preview options, into one state object.
 */
package input.validation

import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.settings.util.FromPrefEtiquette

data class SettingsUiState(
    val entryScreen: UIText,
    val entryFolderSN: Int,
    val nameOfSender: String,
    val useSignature: Boolean,
    val useDarkMode: ThemeMode,
    val isAdjustingScreen: Boolean,
    val useIncomingAlarm: Boolean,
    var etiquetteTime: FromPrefEtiquette? = null,
    val useFavoriteMailBox: Boolean,
    val useSmartMailBox: Boolean,
    val usePassword: Boolean,
    val programInfo: ProgramInfoUiState,
    val previewAttachment: Boolean = true,
    val previewBody: Boolean = false,
)
