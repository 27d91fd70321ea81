/*
 * Fills in and tidies a header-level mail record in place, then turns it into a stored entity.
 * normalizeHeader sets default values, marks the sender as vip, builds attachment objects with a
 * JSON summary of them, and decodes HTML entities in the text fields. toRawData lets the parent
 * build the entity, then adds preview and body. If normalizeHeader runs first, the entity receives
 * the decoded preview.
 */
package app.mail.model

import kotlinx.serialization.Serializable
import mail.entity.MailEntity
import model.attachment.AttachInfo
import org.apache.commons.text.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject

@Serializable
class MailHeaderRawData(
    var preview: String? = "",
    val body: String? = "",
) : MailRawData() {

    /**
     * The parent builds the entity first; body is stored in htmlbody without changes.
     */
    override fun toRawData(): MailEntity {
        val mailDbData = super.toRawData()

        mailDbData.preview = preview
        mailDbData.htmlbody = body
        return mailDbData
    }

    fun normalizeHeader(
        baseUnreadCount: Int,
        importAddresses: List<String>?,
        selfNameAddressMap: Map<String, String>?,
    ) {
        // Only a zero syncTime is filled. A priorityLevel of 1 takes updatedTime, and any other
        // value takes createdTime.
        if (syncTime == 0L) {
            when (priorityLevel) {
                1 -> syncTime = updatedTime
                else -> syncTime = createdTime
            }
        }

        fromAddress?.let { fromAddress ->
            fromAddress.address?.run {
                if (selfNameAddressMap != null) {
                    if (selfNameAddressMap.containsKey(this)) {
                        fromPhotoUri = selfNameAddressMap[this]
                    }
                }
                // This overwrites vip from the import list, so a null importAddresses gives false.
                // A null sender or address skips this step and keeps the earlier vip.
                vip = (importAddresses != null && importAddresses.contains(this))
            }

            statusHex?.let { statusHex ->
                fromAddress.statusHex = statusHex
            }
        }

        // A baseUnreadCount of -6 forces vip to true, whatever the address check gave.
        vip = vip || (baseUnreadCount == -6)

        // Only a zero flags value is replaced. importance then comes from testing MailFlag.READ
        // against receivedTime.
        if (flags == 0) {
            flags = 1
            importance =
                if (MailFlag.READ.isSet(receivedTime)) 0 else 1
        }
        unreadCount = baseUnreadCount

        if (threadId.isNullOrEmpty()) {
            // For example, priorityLevel 7 gives "<LocalThreadID.7>".
            threadId = String.format("<LocalThreadID.%d>", priorityLevel)
        }

        val infoList = ArrayList<AttachInfo>()
        val summaryJsonArray = JSONArray()
        attachRawDataList?.forEach { rawData ->
            val info = rawData.toAttachment(attachCount,
                mimeSN, priorityLevel, subject, fromAddress)
            infoList.add(info)

            val infoObj = JSONObject()
            // A failing put drops only this attachment's summary entry, because its AttachInfo is
            // already in infoList.
            try {
                infoObj.put("contentType", info.contentType)
                infoObj.put("filename", info.fileName)
                infoObj.put("contentOffset", info.contentOffset)
                infoObj.put("contentSN", info.contentSn)
                infoObj.put("contentSize", info.contentSize)
                infoObj.put("decodedSize", info.decodedContentSize)
                infoObj.put("expirationDate", info.expirationDate)
                infoObj.put("bigFileFid", info.bigFileFid)
                summaryJsonArray.put(infoObj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // When no summary entries were built, simpleAttachInfo keeps its previous value.
        if (summaryJsonArray.length() > 0) {
            simpleAttachInfo = summaryJsonArray.toString()
        }

        // Three attachments give a threadCount of 3, and none leaves it as it was. attachInfoList
        // is replaced every time, even by an empty list.
        if (infoList.size > 0) {
            threadCount = infoList.size
        }
        attachInfoList = infoList

        // Null becomes "" and HTML entities are decoded, e.g. "&amp;" to "&".
        preview = (if (preview.isNullOrEmpty()) "" else StringEscapeUtils.unescapeHtml4(preview))
        subject = (if (subject.isNullOrEmpty()) "" else StringEscapeUtils.unescapeHtml4(subject))

        // A single recipient without address and name is dropped
        toList?.takeIf { it.size == 1 }?.let { toList ->
            val receiver = toList[0]
            if ((receiver.address.isNullOrEmpty())
                && (receiver.name.isNullOrEmpty())
            ) {
                // The entry is removed from the same list object, so toList ends up empty rather
                // than null.
                toList.remove(receiver)
            }
        }
    }
}
