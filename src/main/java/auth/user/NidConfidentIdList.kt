package auth.user

/**
 * returnMessage may be null, and idList is mutable and can hold null entries.
 */
data class NidConfidentIdList(
    val returnMessage: String?,
    val idList: MutableList<String?>
)
