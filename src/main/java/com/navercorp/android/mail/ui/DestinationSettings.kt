/*
 * Serializable value pairing fromFolder and settingsItem, both defaulting to -1.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationSettings(
    val fromFolder: Int = -1,
    val settingsItem: Int = -1
)
