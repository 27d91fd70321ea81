package app.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A sender name of the account as the configuration response lists it and the account data
 * stores it: the name, its serial number and whether it can be deleted ("Y").
 */
@Serializable
data class FromName(
    @SerialName("fromName") val name: String? = null,
    @SerialName("fromSN") val fromSN: String? = null,
    @SerialName("deleteKey") val deletable: String? = null,
)
