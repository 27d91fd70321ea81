/*
 * Serializable group-search result: a separately stored total count plus the matching contacts.
 */
package mail.contacts

import kotlinx.serialization.Serializable

@Serializable
data class ContactsSearchByGroupResponse(
    val totalCount: Int,
    val contacts: List<NameEmailPair>,
) {
    /**
     * Both fields are required here, unlike the nullable name in ContactParameter.
     */
    @Serializable
    open class NameEmailPair(
        val name: String,
        val email: String,
    )
}
