/*
 * Holds a contact's address, name, optional groups and a mutable VIP flag.
 */
package mail.task

data class ProfileTask(
    val mailAddress: String = "",
    val name: String = "",
    val groups: List<String>? = null,
    var isVIP: Boolean = false,
)
