/*
 * Enumerates approval outcomes; each constant serializes by its SerialName, which equals its value
 * string.
 */
package app.mail.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
enum class ApprovalResultState(val value: String) {
    /**
     * JSON text is succeed, not the constant name SUCCESS.
     */
    @SerialName("succeed")
    SUCCESS("succeed"),

    @SerialName("alreadyAccept")
    ALREADYACCEPT("alreadyAccept"),

    @SerialName("alreadyReject")
    ALREADYREJECT("alreadyReject")
}
