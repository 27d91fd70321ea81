/*
 * Serializable mail response carrying search history entries under the "list" key, which is null
 * when the field is absent.
 */
package search.history.model

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.android.mail.data.network.model.search.SearchHistoryModel")
data class SearchHistoryModel(
    @SerialName("list")
    val historyDataList: List<SearchHistoryData>? = null,
) : MailResponse()
