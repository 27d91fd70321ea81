/*
 * Serializable contact entry whose fields all have defaults, so any of them may be absent when
 * decoded.
 */
package mail.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed, so the serialized type name stays the same if the class is renamed.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.contacts.AddedContactModel")
data class AddedContactModel(
    val addressNo: Long = 0L,
    val email: String? = null,
    val important: String? = null,
    val name: String? = null
)
