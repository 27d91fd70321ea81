/*
 * Carries the outcome of adding contacts as two lists of contact models, one for failures and one
 * for successes.
 */
package mail.contacts

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized data the failure list may be null, but the success list is required.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.contacts.AddedContactResult")
data class AddedContactResult(
    @SerialName("FailList") val failList: List<AddedContactModel>?,
    @SerialName("SuccessList") val successList: List<AddedContactModel>
) : MailResponse()
