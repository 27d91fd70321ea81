/*
 * Models a serialized response holding a result string and nested address data; every field has a
 * default, so keys missing from the input decode as null or false.
 */
package app.data.read

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.read.ReadFromAddressData")
data class ReadFromAddressData(
    val result: String? = null,
    val data: AddressData? = null
) {
    /**
     * The private isImportant flag still takes part in serialization and equality, and decodes as
     * false when its key is absent.
     */
    @Serializable
    @SerialName("com.navercorp.android.mail.data.network.model.read.ReadFromAddressData.AddressData")
    data class AddressData(
        val name: String? = null,
        val addressNo: String? = null,
        private val isImportant: Boolean = false
    )
}
