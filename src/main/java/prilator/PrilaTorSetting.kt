package prilator

import com.google.gson.annotations.SerializedName

/**
 * The age-signal setting that remote config hands over as JSON, e.g. { enabled : false }.
 */
data class PrilaTorSetting(
    @SerializedName("enabled")
    val isEnabled: Boolean = false,
) {
    companion object {
        fun default() = PrilaTorSetting()
    }
}
