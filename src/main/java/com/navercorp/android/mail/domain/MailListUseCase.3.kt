package com.navercorp.android.mail.domain

import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.ListType
import com.navercorp.android.mail.util.MailLogger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import model.ContactType
import mail.task.MailContact
import mail.task.MailFilter
import mail.task.MailListRequest
import mail.task.ReceiverInfo
import mail.task.SortOrder
import org.apache.commons.text.StringEscapeUtils

fun String.toEndPoint(): List<MailContact>? {
    var replaced = this
    // Only the last "}]" is spliced. A result of -1 (not found) or 0 leaves the string unchanged.
    val tail = replaced.lastIndexOf("}]")
    // Append an empty "company" field to the last entry before decoding
    if (tail > 0) {
        replaced = replaced.substring(0, tail) + ",\"company\":\"\"}]"
    }
    val decoded = try {
        Json {
            configureEndPointJson(this)
        }.decodeFromString(
            deserializer = ListSerializer(ReceiverAddress.serializer()),
            string = replaced,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        MailLogger.e(
            "String",
            "MailListUseCase.toEndPoint, this decode failed [$replaced]",
            e
        )
        null
    }

    // An empty list comes back as null, the same as a decode failure.
    return decoded?.takeIf { it.isNotEmpty() }?.map {
        MailContact(
            senderMail = (it.addressValue ?: "주소값 없음"),
            name = StringEscapeUtils.unescapeHtml4(it.name).orEmpty(),
            type = ContactType.Unknown,
            isSelected = false,
        )
    }
}

private fun configureEndPointJson(builder: JsonBuilder) {
    // Lenient mode allows unquoted keys and values. Unknown keys are still rejected by default, so
    // one unexpected field fails the whole list.
    builder.isLenient = true
}

fun MailFilter.toFilterType(): FilterType {
    return when (this) {
        MailFilter.ALL -> FilterType.FILTER_NONE
        MailFilter.UNREAD -> FilterType.FILTER_UNREAD
        MailFilter.IMPORTANT -> FilterType.FILTER_MARK
        MailFilter.ATTACH -> FilterType.FILTER_ATTACHMENT
        MailFilter.TO -> FilterType.FILTER_TO
        MailFilter.VIP -> FilterType.FILTER_VIP
    }
}

fun SortOrder.toDataSortMode(): ListType {
    return when (this) {
        SortOrder.Time -> ListType.MODE_TIME
        SortOrder.Conversation -> ListType.MODE_CONVERSATION
        SortOrder.Sender -> ListType.MODE_SENDER
    }
}

/**
 * This is the inverse of toDataSortMode, so a new mode must be added to both.
 */
fun ListType.toDomainSortMode(): SortOrder {
    return when (this) {
        ListType.MODE_TIME -> SortOrder.Time
        ListType.MODE_CONVERSATION -> SortOrder.Conversation
        ListType.MODE_SENDER -> SortOrder.Sender
    }
}

/**
 * Appends to the caller's list without clearing it and returns how many entries have cancelable
 * set to true. On a decode failure nothing is added and 0 is returned.
 */
fun String.toReceiverInfo(list: ArrayList<ReceiverInfo>): Int {
    var fixedCount = 0

    val decoded = try {
        Json {
            configureReceiverJson(this)
        }.decodeFromString(
            string = this,
            deserializer = ListSerializer(ReceiverAddress.serializer()),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        MailLogger.e(
            "String",
            "MailListUseCase.toReceiverInfo, this decode failed [$this]",
            e
        )
        null
    }

    decoded?.let { receivers ->
        receivers.forEach { receiver ->
            if (receiver.cancelable == true) {
                fixedCount++
            }
            list.add(
                ReceiverInfo(
                    email = receiver.addressValue.orEmpty(),
                    name = receiver.name?.let { name ->
                        StringEscapeUtils.unescapeHtml4(name)
                    },
                    readTime = receiver.readTime ?: 0L,
                    cancelable = receiver.cancelable ?: false,
                    readStatus = receiver.readStatus.let { status ->
                        MailListRequest.fromReadStatus(status)
                    },
                    recipientId = receiver.messageId,
                )
            )
        }
    }
    return fixedCount
}

private fun configureReceiverJson(builder: JsonBuilder) {
    builder.isLenient = true
}
