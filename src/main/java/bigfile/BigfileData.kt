/*
 * Serializable record of a big file's name and size, each null when missing.
 */
package bigfile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("com.navercorp.android.mail.data.network.model.bigfile.BigfileData") data class BigfileData(
    val fileSize: String? = null,
    val filename: String? = null,
)
