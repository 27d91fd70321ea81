/*
 * Maps one-letter folder type codes to enum values for both kotlinx serialization and manual
 * lookup; fromValue returns SYSTEM for null or any unmatched code.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FolderType(val value: String) {
    @SerialName("S")
    SYSTEM("S"),

    @SerialName("U")
    USER("U"),

    @SerialName("V")
    VIRTUAL("V"),

    @SerialName("G")
    GROUP("G");

    companion object {
        fun fromValue(value: String?): FolderType {
            return values().find { it.value == value } ?: SYSTEM
        }
    }
}
