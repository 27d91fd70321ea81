/*
 * Theme setting that kotlinx.serialization writes and reads as "device", "light" or "dark" instead
 * of the constant names.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DarkModeType {
    @SerialName("device")
    DEVICE_MODE,

    @SerialName("light")
    LIGHT_MODE,

    @SerialName("dark")
    DARK_MODE
}
