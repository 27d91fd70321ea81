/*
 * Holds one mail participant's address with optional profile details. Serialization reads and
 * writes the address under the key email, and addressType holds one of the TYPE constants,
 * defaulting to sender.
 */
package app.mail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.model.mail.SenderAddress")
data class SenderAddress(
    val name: String? = null,
    @SerialName("email")
    val address: String? = null,
    val telephoneno: String? = null,
    val department: String? = null,
    val jobTitle: String? = null,
    val addressType: Int = TYPE_SENDER,
    val profileThumbnailUrl: String? = null,
    var isVipAddress: Boolean = false,
    val isExecutive: Boolean = false,
    var statusHex: String? = null
) {
    companion object {
        const val TYPE_SENDER = 1
        const val TYPE_RECIPIENT = 2
        const val TYPE_CC = 3
        const val TYPE_BCC = 4

        /**
         * Takes a name, then an address, and gives the name in double quotes followed by the
         * address in angle brackets.
         */
        const val stringFormat = "\"%s\"<%s>"
    }

}
