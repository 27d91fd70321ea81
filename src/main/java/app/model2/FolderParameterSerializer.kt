/*
 * Converts FolderParameter to and from one comma-separated string, using the key table for reading
 * and toParameterKey for writing.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes FolderParameter as comma-separated mailbox keys: virtual folders by name
 * ("all", "unread", "mark", "tome", "attach", "idomain"), the others by their folder number.
 */
object FolderParameterSerializer : KSerializer<FolderParameter> {
    /**
     * Both names and single letters are read, and several pairs share a number ("all" and "B" are
     * both -1). Writing only produces names, so "B,3" reads as [-1, 3] and writes back as "all,3".
     */
    private val keyToFolderSN = mapOf(
        "all" to -1, "unread" to -2, "mark" to -3, "tome" to -4, "attach" to -5, "idomain" to -1001,
        "A" to 0, "B" to -1, "D" to -2, "F" to -5, "G" to -3, "J" to -1001, "K" to -4,
    )

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("app.model2.FolderParameter", PrimitiveKind.STRING)

    /**
     * Numbers without a name are written as decimals, e.g. 0 → "0", 12 → "12".
     */
    fun toParameterKey(folderSN: Int): String = when (folderSN) {
        -1 -> "all"
        -2 -> "unread"
        -3 -> "mark"
        -4 -> "tome"
        -5 -> "attach"
        -1001 -> "idomain"
        else -> folderSN.toString()
    }

    /**
     * A key that is neither in the table nor a number becomes 0, the same as "A" or "0".
     */
    fun toFolderSN(key: String): Int = keyToFolderSN[key] ?: key.toIntOrNull() ?: 0

    override fun serialize(encoder: Encoder, value: FolderParameter) {
        encoder.encodeString(value.folderSNArray.joinToString(",") { toParameterKey(it) })
    }

    override fun deserialize(decoder: Decoder): FolderParameter {
        val text = decoder.decodeString()
        // Empty pieces are dropped, so "" gives an empty list and "all,,3" gives [-1, 3].
        return FolderParameter(text.split(",").filter { it.isNotEmpty() }.map { toFolderSN(it) })
    }
}
