/*
 * Holds a smart-folder usage reply as four optional strings that stay null when their JSON keys
 * are missing.
 */
package app.model2

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys differ from property names; for example, "promotionUse" fills useShop.
 */
@Serializable
data class UseSmartFolderResponse(
    @SerialName("billUse") val useBill: String? = null,
    @SerialName("cafeUse") val useCafe: String? = null,
    @SerialName("snsUse") val useSNS: String? = null,
    @SerialName("promotionUse") val useShop: String? = null
): MailResponse()
