/*
 * Enumerates approval states; JSON uses the lowercase SerialName, matching each constant's value
 * property.
 */
package app.mail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ApprovalStatus(val value: String) {
    @SerialName("accept")
    ACCEPT("accept"),
    @SerialName("reject")
    REJECT("reject"),
    @SerialName("before")
    BEFORE("before")
}
