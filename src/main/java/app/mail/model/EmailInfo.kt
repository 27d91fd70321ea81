/*
 * Serializable contact entry for a mail address, in which every field has a default, so input that
 * omits a key still decodes.
 */
package app.mail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName keeps the serialized type name fixed even if this class is renamed.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.model.mail.EmailListFromMail")
data class EmailInfo(

    val addressNo: Long = 0,

    val domainContactYn: String? = null,

    val name: String? = null,

    val groupLevel: String? = null,

    val email: String? = null,

    val importantContactYn: String? = null
) {
    /**
     * The printed label matches the serial name rather than EmailInfo.
     */
    override fun toString(): String =
        "EmailListFromMail(addressNo=" + addressNo + ", domainContactYn=" + domainContactYn + ", name=" + name +
            ", groupLevel=" + groupLevel + ", email=" + email + ", importantContactYn=" + importantContactYn + ")"
}
