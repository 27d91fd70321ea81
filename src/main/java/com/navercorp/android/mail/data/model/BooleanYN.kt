package com.navercorp.android.mail.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A flag the mail server sends as "Y" or "N".
 */
@Serializable
enum class BooleanYN(private val value: Boolean) {
    @SerialName("Y")
    True(true),

    @SerialName("N")
    False(false),
    ;

    fun isEnabled(): Boolean = value
}
