package auth.user

/**
 * returnMessage may be null, and idList is mutable.
 */
data class NidConfidentIdList(
    val returnMessage: String?,
    val idList: MutableList<String>
)
