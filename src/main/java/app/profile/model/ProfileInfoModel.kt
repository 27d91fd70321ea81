package app.profile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of the profile host's getProfile call.
 */
@Serializable
data class ProfileInfoModel(
    @SerialName("profileImageUrl") val profileImageUrlValue: String? = null,
)
