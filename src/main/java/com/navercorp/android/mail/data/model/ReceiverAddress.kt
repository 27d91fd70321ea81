/*
 * Represents one mail participant as a kotlinx-serializable record, mapping the JSON keys "email"
 * and "messageID" onto address and messageId, and renders it as a display string. The addressType
 * field holds one of the companion's type codes and defaults to TYPE_TO.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.apache.commons.text.StringEscapeUtils

@Serializable
data class ReceiverAddress(
    var name: String? = null,

    @SerialName("email")
    var address: String? = null,

    val telephoneno: String? = null,

    val department: String? = null,

    val jobTitle: String? = null,

    val addressType: Int = TYPE_TO,

    val profileThumbnailUrl: String? = null,

    var isVipAddress: Boolean = false,

    val isExecutive: Boolean = false,

    var statusHex: String? = null,

    var readTime: Long? = null,

    var cancelable: Boolean? = null,

    var readStatus: String? = null,

    @SerialName("messageID")
    var messageId: String? = null,

    /** The empty "company" field toEndPoint appends to the last entry before decoding. */
    val company: String? = null,

) {
    companion object {
        const val STRING_FORMAT = "\"%s\"<%s>"
        /**
         * Codes for addressType that mark a participant as to, cc, bcc or from.
         */
        const val TYPE_TO = 1
        const val TYPE_CC = 2
        const val TYPE_BCC = 3
        const val TYPE_FROM = 4
    }

    // "name"<address> when a name is present, otherwise the bare address (or empty).
    override fun toString(): String {
        return if (!name.isNullOrEmpty()) {
            // Only the name is HTML-unescaped, so "A&amp;B" shows as "A&B". The address is
            // inserted unchanged.
            String.format(STRING_FORMAT, StringEscapeUtils.unescapeHtml4(name), address)
        } else {
            address.orEmpty()
        }
    }
}
