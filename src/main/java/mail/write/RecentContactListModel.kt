/*
 * Models a mail response holding an optional list of recent contacts, each read from capitalized
 * JSON fields.
 */
package mail.write

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecentContactListModel(
    @SerialName("contact")
    val recentContactList: List<RecentContactData>? = null,
): MailResponse() {

    /**
     * Every field defaults to null, so absent keys decode without error.
     */
    @Serializable
    open class RecentContactData(
        @SerialName("Email")
        val email: String? = null,
        @SerialName("Key")
        val key: String? = null,
        @SerialName("Name")
        val name: String? = null,
        @SerialName("Type")
        val type: String? = null,
    )

}
