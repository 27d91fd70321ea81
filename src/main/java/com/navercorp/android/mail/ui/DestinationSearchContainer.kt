/*
 * Serializable data class carrying one required folder number with no default.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationSearchContainer(val folderSN: Int)
