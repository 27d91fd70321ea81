package app.mail.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * value gives each status as a plain string without a serializer.
 */
@Serializable
enum class ApprovalStatus(val value: String) {
    @SerialName("accept")
    ACCEPT("accept"),
    @SerializedName("reject")
    REJECT("reject"),
    @SerializedName("before")
    BEFORE("before")
}
