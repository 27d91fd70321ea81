package attachment

import kotlinx.serialization.Serializable

/**
 * Answer of the attachment validity check: one item per attachment of the mail.
 */
@Serializable
data class FileValidityResponse(
    val items: List<Item>? = null,
) {
    @Serializable
    data class Item(
        val contentSN: Long = -1L,
        val status: String? = null,
    )
}
