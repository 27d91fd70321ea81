package com.navercorp.android.mail.ui.common

/**
 * One button of CustomPopupDialog's button row: its label, whether it is drawn as enabled, and the
 * id that onSelect receives when it is tapped.
 */
data class ButtonItem(
    val text: String,
    val enabled: Boolean,
    val id: Int,
)
