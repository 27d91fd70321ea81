package com.navercorp.android.mail.domain

import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.util.MailLogger
import kotlinx.serialization.json.Json
import mail.task.MailContact
import org.apache.commons.text.StringEscapeUtils

private const val TAG = "EndPointExt"

/**
 * A stored address list (the JSON of [ReceiverAddress] entries a mail row keeps for to, cc and
 * bcc) as the contacts the screens show; names are HTML-unescaped. Text that does not decode
 * gives an empty list.
 */
fun String.toEndPoint(): List<MailContact> {
    val receivers = try {
        Json { ignoreUnknownKeys = true }.decodeFromString<List<ReceiverAddress>>(this)
    } catch (e: Exception) {
        MailLogger.reportWithThrowable(TAG, "toEndPoint, decode failed [$this]", e)
        return emptyList()
    }
    return receivers.map { receiver ->
        MailContact(
            email = receiver.address ?: "",
            name = receiver.name?.let { StringEscapeUtils.unescapeHtml4(it) } ?: "",
            isVIP = receiver.isVipAddress,
        )
    }
}
