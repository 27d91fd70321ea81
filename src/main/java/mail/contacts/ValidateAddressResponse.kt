/*
 * Holds a serializable address-validation reply: internal and external counts plus an optional
 * list of per-address items, each reporting whether it passed.
 */
package mail.contacts

import app.error2.MailResponse
import kotlinx.serialization.Serializable

@Serializable
data class ValidateAddressResponse(
    val internalCount: Int = 0,
    val externalCount: Int = 0,
    val itemList: List<ValidateAddressItem>? = null
) : MailResponse() {
    @Serializable
    data class ValidateAddressItem(
        val sType: String? = null,
        val sValidationResult: String? = null,
        val cType: String? = null,
        val groupSN: String? = null,
        val sValue: String? = null,
        val sIndex: String? = null,
        val email: String? = null,
        val domainId: String? = null
    ) {
        /**
         * The match is exact and case-sensitive, so "pass" or a null result gives false.
         */
        val isPass: Boolean
            get() = sValidationResult == "Pass"
    }
}
