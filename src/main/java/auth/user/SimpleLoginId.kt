package auth.user

import com.navercorp.nid.account.NidAccountManager

/**
 * One id of the simple-login list: whether it is the logged-in (effective) id, whether it is kept
 * in the account store, and when its token was made (0 when it has none).
 */
data class SimpleLoginId(
    val id: String,
    val isEffective: Boolean,
    val isStored: Boolean,
    val tokenCreatedTimeStamp: Long,
) {
    /** The id still holds a usable token pair. */
    fun hasToken(): Boolean = isStored && NidAccountManager.isValidToken(id)
}
