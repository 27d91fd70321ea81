/*
 * Serializable model of an autocomplete reply, holding optional lists of matching contacts and
 * groups.
 */
package mail.contacts

import kotlinx.serialization.Serializable

@Serializable
data class AutoCompleteResponse(
    var contacts: List<Contact>? = null,
    var groups: List<Group>? = null
) {

    @Serializable
    open class Contact(var name: String? = null, var email: String? = null, var important: Boolean, var telephone: String? = null, var photoUrl: String? = null)

    @Serializable
    open class Group(var groupId: Long, var name: String)
}
