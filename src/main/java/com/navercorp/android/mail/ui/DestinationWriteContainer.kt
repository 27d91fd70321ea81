/*
 * Serializable holder of a single Boolean flag, which is false unless it is set explicitly.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationWriteContainer(
    val isFromReadContainer: Boolean = false,
)
