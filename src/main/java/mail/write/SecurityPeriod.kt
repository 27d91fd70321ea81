/*
 * Enumerates period options paired with their wire strings; fromValue maps a string back by exact,
 * case-sensitive match.
 */
package mail.write

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SecurityPeriod(val value: String) {
    NO("NO"),
    DAY("DAY"),
    /**
     * Encoded as WEEK; the constant name NWEEKO never appears in serialized data.
     */
    @SerialName("WEEK")
    NWEEKO("WEEK"),
    MONTH("MONTH"),
    @SerialName("3MONTH") THREE_MONTH("3MONTH");
    companion object {
        // Unknown or null values fall back to NO
        fun fromValue(s: String?): SecurityPeriod {
            for (entry in values()) {
                if (s == entry.value) return entry
            }
            return NO
        }
    }
}
