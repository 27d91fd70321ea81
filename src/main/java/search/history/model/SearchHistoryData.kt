/*
 * Serializable search history entry pairing a serial number, written as "sn" and defaulting to
 * zero, with optional elements.
 */
package search.history.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.android.mail.data.network.model.search.SearchHistoryData")
data class SearchHistoryData(
    @SerialName("sn")
    val historySN: Int = 0,
    val elements: SearchHistoryDataElements? = null,
)
