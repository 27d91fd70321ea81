/*
 * Serializable status carrying an optional message, code and BigfileData payload; absent fields
 * default to null.
 */
package bigfile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.bigfile.BigfileStatus")
data class BigfileStatus(
    val message: String? = null,
    val code: String? = null,
    val data: BigfileData? = null,
)
