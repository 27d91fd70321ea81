/*
 * Records an ID with flags for confident status and availability.
 */
package auth.user

data class NidIdStatus(
    val id: String,
    val isConfidentId: Boolean,
    val isAvailable: Boolean
)
