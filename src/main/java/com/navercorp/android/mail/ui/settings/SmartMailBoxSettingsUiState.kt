/*
 * Holds smart mailbox settings; the feature defaults off while its four folder toggles default on.
 */
package com.navercorp.android.mail.ui.settings

data class SmartMailBoxSettingsUiState(
    val useSmartMailBox: Boolean = false,
    val useBillFolder: Boolean = true,
    val useCafeFolder: Boolean = true,
    val useSNSFolder: Boolean = true,
    val useShoppingFolder: Boolean = true
)
