/*
 * Wraps the mail server's HTTP endpoints in suspend functions for listing, reading, writing,
 * moving and filtering mail. Most public calls forward their arguments and some fixed protocol
 * values to one of the injected API interfaces. They then pass the reply through verify(), with
 * the declared return type or type argument choosing the model. List calls first build a
 * query-option map with the private builders: both page sizes are always PAGE_SIZE, plus a paging
 * cursor that is either an offset, a start mail number, or a located time with a mail number.
 * Folder and filter values are turned into server codes by the private mappers before a list
 * request.
 */
package com.navercorp.android.mail.data.network.datasource

import mail.contacts.ValidateAddressResponse
import attachment.FileValidityResponse
import model.attachment.WriteAttachInfoModel
import app.calendar.CalendarInfo
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.ApiServiceFactory
import com.navercorp.android.mail.data.network.api.ArrangeApi
import com.navercorp.android.mail.data.network.api.MailApi
import com.navercorp.android.mail.data.network.api.MailApi2
import com.navercorp.android.mail.data.network.api.MailWriteApi
import com.navercorp.android.mail.data.network.api.OptionApi
import com.navercorp.android.mail.data.network.api.ReadReceiptApi
import com.navercorp.android.mail.data.network.api.SessionApi
import com.navercorp.android.mail.data.network.api.UploadApi
import app.exceptions.ApiResponseFailedException
import exception.BlockedMalwareException
import app.model2.ResultWithFolderList
import app.mail.filter.MailListModel
import app.mail.filter.MailboxFilter
import app.mail.filter.SenderListModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.data.read.ReadMailModel
import app.data.read.ReadStatusDetailModel
import app.data.read.ReadStatusListModel
import app.error2.MailResponse
import mail.network.response.CheckMoveRuleResponse
import app.response.ResponseStatus
import mail.write.MailWriteInfoModel
import mail.write.RecentContactListModel
import mail.write.UploadInlineImageResponse
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The DI container creates one shared instance. The class keeps no mutable state of its own, only
 * the injected API services and the factory, so concurrent callers share nothing but those.
 */
@Singleton
class MailNetworkDataSource @Inject constructor(
    private val mailListApi: MailApi,
    private val senderListApi: ArrangeApi,
    private val mailReadApi: MailApi2,
    private val mailReadStatusApi: ReadReceiptApi,
    private val mailWriteApi: MailWriteApi,
    private val mailEnvironmentApi: OptionApi,
    private val serviceFactory: ApiServiceFactory,
) {
    // region private function
    private fun buildMailSearchOptions(
        mailSN: Int,
        startOffset: Int,
    ): Map<String, String> {
        val options = HashMap<String, String>()
        options.put(OPTION_KEY_PAGE_SIZE_1, PAGE_SIZE.toString())
        options.put(OPTION_KEY_PAGE_SIZE_2, PAGE_SIZE.toString())
        // Unlike buildOffsetOptions, zero is kept here. startOffset 0 is sent as startOffset=1 and
        // 9 as 10, so the value goes over one-based. Any negative value leaves the key out.
        if (startOffset >= 0) {
            options.put(OPTION_KEY_START_OFFSET, (startOffset + 1).toString())
        }
        // The thread's mail number is sent under the key "mailSN", which tells the server which
        // conversation to page through.
        options.put(OPTION_KEY_THREAD_SN, mailSN.toString())

        return options
    }

    /**
     * Both page-size keys carry 100. Only a positive offset adds startOffset, shifted by one, so
     * offset 100 is sent as "101". An offset of 0 or below requests the first page without the
     * key.
     */
    private fun buildOffsetOptions(startOffset: Int): Map<String, String> {
        val options = HashMap<String, String>()
        options.put(OPTION_KEY_PAGE_SIZE_1, PAGE_SIZE.toString())
        options.put(OPTION_KEY_PAGE_SIZE_2, PAGE_SIZE.toString())
        if (startOffset > 0) {
            options.put(OPTION_KEY_START_OFFSET, (startOffset + 1).toString())
        }

        return options
    }

    /**
     * Pages by mail number rather than offset. mailSN4SeeMore is always set, even when the number
     * is 0 or negative.
     */
    private fun buildMailSNOptions(mailSN: Int): Map<String, String> {
        val options = HashMap<String, String>()
        options.put(OPTION_KEY_PAGE_SIZE_1, PAGE_SIZE.toString())
        options.put(OPTION_KEY_PAGE_SIZE_2, PAGE_SIZE.toString())
        options.put(OPTION_KEY_START_MAIL_SN, mailSN.toString())

        return options
    }

    private fun buildTimeOptions(
        firstLocatedTime: Long,
        mailSN: Int,
    ): Map<String, String> {
        val options = HashMap<String, String>()
        options.put(OPTION_KEY_PAGE_SIZE_1, PAGE_SIZE.toString())
        options.put(OPTION_KEY_PAGE_SIZE_2, PAGE_SIZE.toString())
        // The cursor pair is added only when firstLocatedTime is positive. With 0 or less the mail
        // number is dropped as well, so the request carries just the page sizes. For example,
        // (1500, 42) adds firstLocatedTime=1500 and mailSN4SeeMore=42.
        if (firstLocatedTime > 0) {
            options.put(OPTION_KEY_FIRST_LOCATED_TIME, firstLocatedTime.toString())
            options.put(OPTION_KEY_START_MAIL_SN, mailSN.toString())
        }
        return options
    }

    /**
     * Collapses every negative offset to -1 and leaves 0 and positive values unchanged: -5 becomes
     * -1, 0 stays 0, 7 stays 7.
     */
    private fun normalizeOffset(startOffset: Int): Int = if (startOffset < 0) -1 else startOffset

    // Folder -1001 is sent as "idomain"; the virtual folders -6..-1 are all sent as "-1".
    private fun toServerCode(folderCode: Int): String =
        when (folderCode) {
            -1001 -> "idomain"
            -6,
            -5,
            -4,
            -3,
            -2,
            -1,
            -> "-1"

            else -> folderCode.toString()
        }

    /**
     * Only FILTER_ATTACHMENT maps to 9. Every other filter type, FILTER_UNREAD and FILTER_NONE
     * included, is sent as 1.
     */
    private fun mapFilterType(filterType: FilterType): Int =
        when (filterType) {
            FilterType.FILTER_ATTACHMENT -> 9
            else -> 1
        }

    /**
     * Returns "true" for folder -2 whatever the filter, and for FILTER_UNREAD in any folder. So
     * (-2, FILTER_NONE) and (5, FILTER_UNREAD) give "true", while (5, FILTER_NONE) gives "false".
     */
    private fun toUnreadFlag(
        folderCode: Int,
        filterType: FilterType,
    ): String = if (folderCode == -2 || filterType == FilterType.FILTER_UNREAD) "true" else "false"
    // endregion private function

    suspend fun getMailWriteInfo(
        mailSn: String?,
        folderSn: String?,
        type: Int,
        from: String?,
    ): MailWriteInfoModel? = mailWriteApi.startWrite(mailSn, folderSn, type, from)?.verify()

    /**
     * The trailing argument is always true here. Because of the safe call, a null API reply yields
     * null instead of being verified.
     */
    suspend fun getAttachInfo(
        option: String,
        quotaInfo: String,
    ): WriteAttachInfoModel? = mailWriteApi.getAttachInfo(option, quotaInfo, true)?.verify()

    /**
     * The address gets a trailing semicolon, so "x" is sent as "x;".
     */
    suspend fun rejectAddress(address: String) =
        mailEnvironmentApi
            .setRejectAddress("$address;")
            .verify<MailResponse>()

    /**
     * Forwards every field to saveDraft unchanged. Compared with sendWriteMail, it takes
     * crossBorder and lacks pmSave and the two verification pass points. The verified reply is
     * discarded.
     */
    suspend fun saveWriteMail(
        to: String?,
        cc: String?,
        bcc: String?,
        from: String?,
        subject: String?,
        body: String?,
        attachIds: String?,
        hasInlineImage: Boolean,
        secureEncodeEnable: Boolean,
        secureEncodeKey: String?,
        secureOption: Int,
        sendYear: String?,
        sendMonth: String?,
        sendDay: Int,
        sendStartTime: Long,
        sendPeriod: Int,
        secureKey: String?,
        deleteOption: String?,
        deleteCount: Int,
        attachKey: String?,
        encryptIdentifier: String?,
        isForwardingOption: Boolean,
        secureOption1: String?,
        emailEncodeInfo: String?,
        correspondenceID: Int,
        correspondenceMultiID: String?,
        isEncryptMail: Boolean,
        crossBorder: String?,
    ) {
        // All arguments are positional, and many share the type String?. The order must therefore
        // match saveDraft's signature exactly: a swap would still compile but would put values
        // into the wrong request fields.
        mailWriteApi
            .saveDraft(
                to,
                cc,
                bcc,
                from,
                subject,
                body,
                attachIds,
                hasInlineImage,
                secureEncodeEnable,
                secureEncodeKey,
                secureOption,
                sendYear,
                sendMonth,
                sendDay,
                sendStartTime,
                sendPeriod,
                secureKey,
                deleteOption,
                deleteCount,
                attachKey,
                encryptIdentifier,
                isForwardingOption,
                secureOption1,
                emailEncodeInfo,
                correspondenceID,
                correspondenceMultiID,
                isEncryptMail,
                crossBorder,
            ).verify<MailResponse>()
    }

    /**
     * Same positional pass-through as saveWriteMail, but it targets sendMail. It adds pmSave and
     * the two verification pass points and drops crossBorder.
     */
    suspend fun sendWriteMail(
        to: String?,
        cc: String?,
        bcc: String?,
        from: String?,
        subject: String?,
        body: String?,
        attachIds: String?,
        hasInlineImage: Boolean,
        secureEncodeEnable: Boolean,
        secureEncodeKey: String?,
        secureOption: Int,
        sendYear: String?,
        sendMonth: String?,
        sendDay: Int,
        sendStartTime: Long,
        sendPeriod: Int,
        secureKey: String?,
        deleteOption: String?,
        deleteCount: Int,
        attachKey: String?,
        encryptIdentifier: String?,
        isForwardingOption: Boolean,
        secureOption1: String?,
        emailEncodeInfo: String?,
        correspondenceID: Int,
        correspondenceMultiID: String?,
        pmSave: String?,
        isEncryptMail: Boolean,
        sendVerificationPassPoint1: Int,
        sendVerificationPassPoint2: String?,
    ) {
        // The argument order must match sendMail's signature, because swapped String? values would
        // still compile.
        mailWriteApi
            .sendMail(
                to,
                cc,
                bcc,
                from,
                subject,
                body,
                attachIds,
                hasInlineImage,
                secureEncodeEnable,
                secureEncodeKey,
                secureOption,
                sendYear,
                sendMonth,
                sendDay,
                sendStartTime,
                sendPeriod,
                secureKey,
                deleteOption,
                deleteCount,
                attachKey,
                encryptIdentifier,
                isForwardingOption,
                secureOption1,
                emailEncodeInfo,
                correspondenceID,
                correspondenceMultiID,
                pmSave,
                isEncryptMail,
                sendVerificationPassPoint1,
                sendVerificationPassPoint2,
            ).verify<MailResponse>()
    }

    suspend fun uploadInlineImage(
        attachId: String,
        file: MultipartBody.Part,
    ): UploadInlineImageResponse {
        val imageFile = HashMap<String, RequestBody>()
        // The attach ID travels as its own multipart part named "attachID", typed as UTF-8 plain
        // text, next to the file part. The verified UploadInlineImageResponse is returned.
        imageFile.put("attachID", attachId.toRequestBody("text/plain;charset=utf-8".toMediaTypeOrNull()))
        return mailWriteApi.uploadImage(file, imageFile).verify()
    }

    @Suppress("LongParameterList")
    suspend fun uploadNormalAttachment(
        drive: String,
        memberId: String,
        subPath: String,
        path: String,
        fileName: String,
        file: RequestBody,
    ) {
        // The six values go straight to uploadAttachment. The reply is checked as a MailResponse
        // and then dropped.
        mailWriteApi
            .uploadAttachment(drive, memberId, subPath, path, fileName, file)
            .verify<MailResponse>()
    }

    /**
     * The address is wrapped in a fixed record, so "x" becomes "to$0,domain,x;". The "$0" stays
     * literal text because a digit cannot begin a Kotlin template name.
     */
    suspend fun validateAddress(address: String): ValidateAddressResponse =
        mailWriteApi
            .validateAddress("to$0,domain,$address;")
            .verify()

    suspend fun reportSpam(
        mailSn: String,
        srcSn: String,
        srcType: Int,
        isFrom: String,
        type: String,
        description: String,
    ): MailResponse = mailListApi.reportSpam(mailSn, srcSn, srcType, isFrom, type, description).verify()

    /**
     * Note the reordering: description is the second parameter here but the last argument of
     * deleteMails.
     */
    suspend fun deleteMail(
        mailSn: String,
        description: String,
        srcType: Int,
        isFrom: String,
    ): MailResponse = mailListApi.deleteMails(mailSn, srcType, isFrom, description).verify()

    /**
     * mailSnList carries all target mail numbers in one string. The Boolean is converted through
     * ReadStatus.fromBoolean before it is sent.
     */
    suspend fun setReadStatus(
        mailSnList: String,
        readType: Boolean,
    ): ResultWithFolderList = mailListApi.setReadStatus(mailSnList, MailApi.ReadStatus.fromBoolean(readType)).verify()

    /**
     * Same shape as setReadStatus, with the Boolean converted through MarkStatus.fromBoolean.
     */
    suspend fun setMarkStatus(
        mailSnList: String,
        markType: Boolean,
    ): ResultWithFolderList = mailListApi.setMarkStatus(mailSnList, MailApi.MarkStatus.fromBoolean(markType)).verify()

    /**
     * isCopy is sent as 1 for a copy and 0 for a move. The arguments are reordered to moveMails'
     * order: list, copy flag, type, target folder, source.
     */
    suspend fun moveMail(
        mailSnList: String,
        srcSn: String,
        folderSn: String,
        type: Int,
        isCopy: Boolean,
    ) = mailListApi
        .moveMails(
            mailSnList,
            if (isCopy) 1 else 0,
            type,
            folderSn,
            srcSn,
        ).verify<MailResponse>()

    /**
     * Sends only the undo id and returns the reply after verifying it as a MailResponse.
     */
    suspend fun moveUndo(undoId: String) = mailListApi.undoMove(undoId).verify<MailResponse>()

    // A negative contentSN checks every attachment and fails only on a blocked one.
    suspend fun checkNormalAttachment(
        mailSn: Int,
        contentSN: Long = -1L,
    ) {
        // A null response, null items or an empty item list ends the check without an error. The
        // first blocked item that qualifies throws and stops the loop.
        val fileValidityResponse: FileValidityResponse? = mailListApi.checkFileValidity(mailSn)
        fileValidityResponse?.items?.ifEmpty { null }?.let { items ->
            items.forEach {
                if (it.status == "BLOCKED_MALWARE") {
                    // With contentSN 7, only a blocked item whose contentSN is 7 throws. Blocked
                    // items with other numbers are passed over.
                    if (contentSN < 0L || it.contentSN == contentSN) {
                        throw BlockedMalwareException()
                    }
                }
            }
        }
    }

    suspend fun checkBigAttachment(
        url: String,
        bigFileFid: String,
    ): ResponseStatus {
        // First step: a SessionApi built on url reports the server host. A null or empty host
        // throws ApiResponseFailedException before any second request is made.
        val host =
            serviceFactory
                .createServiceWithUrl(SessionApi::class.java, url)
                .getServer()
                ?.ifEmpty { null }
                ?: throw ApiResponseFailedException(null)
        return serviceFactory
            .createServiceWithUrl(UploadApi::class.java, ApiBaseUrls.hostOverride() ?: "https://$host")
            .getFileInfo(bigFileFid)
    }

    suspend fun getSenderList(
        senderSn: Int,
        offset: Int,
    ): SenderListModel {
        // Pages by offset through buildOffsetOptions. The folder "-1" and the scope "all" are
        // fixed for every sender query.
        val options = buildOffsetOptions(offset)

        return senderListApi.listSenderMails(senderSn, "-1", "all", options).verify()
    }

    suspend fun getSpecificMailListWithPreview(
        startOffset: Int,
        option: String,
        startMailSn: Int,
    ): MailListModel {
        // The normalized startOffset goes as the first positional argument. Any negative value
        // becomes -1.
        val validStartOffset = normalizeOffset(startOffset)
        // The option map's startOffset key is built from startMailSn, not from startOffset. For
        // example, startMailSn 40 is sent as "41", and a value of 0 or below omits the key.
        val options = buildOffsetOptions(startMailSn)

        return mailListApi
            .listSpecificSender(
                validStartOffset,
                option,
                "N",
                MailApi.PreviewMode.BODY_ATTACH.value,
                "1;2;-4;3;5;4",
                "0",
                options,
            ).verify()
    }

    suspend fun getMailListWithPreview(
        folderSn: Int,
        filterType: FilterType,
        firstLocatedTime: Long,
        startMailSn: Int,
    ): MailListModel {
        // Folders -6 to -1 all reach the server as "-1", so only mailboxFilter and readFlag tell
        // them apart. For example, folder -2 with FILTER_NONE sends folder "-1", filter 1 and
        // readFlag "true".
        val folder = toServerCode(folderSn)
        val filter = mapFilterType(filterType)
        val mailboxFilter = MailboxFilter.resolveValue(folderSn, filterType)
        val readFlag = toUnreadFlag(folderSn, filterType)
        // Uses the time cursor. With firstLocatedTime of 0 or below, the request asks for the
        // first page without a cursor.
        val options = buildTimeOptions(firstLocatedTime, startMailSn)

        return mailListApi
            .listPreview(
                folder,
                "",
                1,
                filter,
                0,
                mailboxFilter,
                readFlag,
                MailApi.PreviewMode.BODY_ATTACH.value,
                MailApi.ListViewType.TIME.value,
                options,
            ).verify()
    }

    suspend fun getConversationListWithPreview(
        folderSn: Int,
        startOffset: Int,
    ): MailListModel {
        val folder = toServerCode(folderSn)
        // The filter is fixed at FILTER_NONE, so filter is always 1, and readFlag is "true" only
        // for folder -2. Paging uses offsets and the conversation view type.
        val filterType = FilterType.FILTER_NONE
        val filter = mapFilterType(filterType)
        val mailboxFilter = MailboxFilter.resolveValue(folderSn, filterType)
        val readFlag = toUnreadFlag(folderSn, filterType)
        val options = buildOffsetOptions(startOffset)

        return mailListApi
            .listPreview(
                folder,
                "",
                1,
                filter,
                0,
                mailboxFilter,
                readFlag,
                MailApi.PreviewMode.BODY_ATTACH.value,
                MailApi.ListViewType.CONVERSATION.value,
                options,
            ).verify()
    }

    suspend fun getConversationMailListWithPreview(
        folderSn: Int,
        threadMailSn: Int,
        startOffset: Int,
    ): MailListModel {
        // folderSn only affects readFlag here; the folder itself is not sent to listThread.
        val readFlag = toUnreadFlag(folderSn, FilterType.FILTER_NONE)
        // The option map names the thread through mailSN. A startOffset of 0 or more is included
        // one-based.
        val options = buildMailSearchOptions(threadMailSn, startOffset)

        return mailListApi
            .listThread(
                1,
                1,
                0,
                readFlag,
                MailApi.PreviewMode.BODY_ATTACH.value,
                options,
            ).verify()
    }

    suspend fun replyCalendar(
        mailSn: Int,
        userKey: String,
    ): MailResponse = mailReadApi.replySchedule(mailSn, userKey).verify()

    /**
     * Asks for the receivers of one mail's read receipts with the fixed scope "all".
     */
    suspend fun getReadStatus(mailSn: Int): ReadStatusDetailModel = mailReadStatusApi.listReceiptReceivers(mailSn, "all").verify()

    suspend fun getReadStatusList(startMailSn: Int): ReadStatusListModel {
        // Pages the receipt list by mail number. The other overload pages it by located time.
        val options = buildMailSNOptions(startMailSn)

        return mailReadStatusApi.listReadReceipts(1, 1, 0, options).verify()
    }

    suspend fun getReadStatusList(
        firstLocatedTime: Long,
        startMailSn: Int,
    ): ReadStatusListModel {
        // Same request as the mail-number overload, but the cursor comes from buildTimeOptions, so
        // a firstLocatedTime of 0 or below fetches the first page.
        val options = buildTimeOptions(firstLocatedTime, startMailSn)

        return mailReadStatusApi.listReadReceipts(1, 1, 0, options).verify()
    }

    // Mails of folder type 5 are read through readMailAll, all others through readMail. With
    // [markRead] the server marks the mail read (the mail opened for reading, not a preloaded one).
    suspend fun read(
        mailSn: Int,
        type: Int,
        markRead: Boolean = false,
    ): ReadMailModel =
        if (type == 5) {
            // readMailAll takes one more Boolean than readMail, fixed here to false. markRead
            // fills the slot just before the literal 1 in both calls.
            mailReadApi
                .readMailAll(
                    mailSn,
                    "",
                    false,
                    false,
                    markRead,
                    1,
                    0,
                    0,
                    "",
                ).verify()
        } else {
            mailReadApi
                .readMail(
                    mailSn,
                    "",
                    false,
                    markRead,
                    1,
                    0,
                    0,
                    "",
                ).verify()
        }

    /**
     * Calls the "getList" action on the "recentaddr" list with a count of 10.
     */
    suspend fun getRecentContactList(): RecentContactListModel =
        mailWriteApi
            .fetchAutoTabAddresses(
                "getList",
                "recentaddr",
                10,
            ).verify()

    /**
     * Calls the "delList" action on the same "recentaddr" list for the given address.
     */
    suspend fun deleteRecentContact(address: String): MailResponse =
        mailWriteApi
            .updateAutoTabAddress(
                "delList",
                "recentaddr",
                address,
            ).verify()

    suspend fun getCalendarInfo(mailSn: Int): CalendarInfo = mailReadApi.getSchedule(mailSn).verify()

    suspend fun retrieveMail(
        mailSn: Int,
        attachNum: String?,
        attachType: String?,
    ) {
        // This overload names an attachment by number and type and uses retrieveReceiptByMessage.
        // The single-argument overload uses retrieveReceipt for the whole mail.
        mailReadStatusApi.retrieveReceiptByMessage(mailSn, attachNum, attachType).verify<MailResponse>()
    }

    suspend fun retrieveMail(mailSn: Int) {
        mailReadStatusApi.retrieveReceipt(mailSn).verify<MailResponse>()
    }

    suspend fun cancelReservedMail(mailSn: Int) {
        // The reply is verified as a MailResponse and then discarded.
        mailReadStatusApi.cancelReceiptReserve(mailSn).verify<MailResponse>()
    }

    suspend fun deleteAttachment(
        attachId: String,
        quotaInfo: String,
    ) {
        // Both values are passed through unchanged, and the verified reply is dropped.
        mailWriteApi.deleteAttachment(attachId, quotaInfo).verify<MailResponse>()
    }

    suspend fun cancelSpam(
        mailSnList: String,
        folderSn: String,
    ): MailResponse = mailListApi.cancelSpam(mailSnList, folderSn).verify()

    /**
     * Only the sender address and type vary. The values 2 and "Y" are fixed for every check.
     */
    suspend fun checkMoveRule(
        fromAddress: String,
        type: Int,
    ): CheckMoveRuleResponse =
        mailListApi
            .checkFilterExists(
                fromAddress,
                type,
                2,
                "Y",
            ).verify()

    /**
     * Only fromAddress, filterType and driveNo vary, and all the other positional values are
     * fixed. Any edit must keep addFilter's argument order, because neighbouring "N"/"Y" strings
     * and 0 values would still compile if shifted.
     */
    suspend fun modifyMoveRule(
        fromAddress: String,
        driveNo: Int,
        filterType: Int,
    ): MailResponse =
        mailListApi
            .addFilter(
                fromAddress,
                2,
                0,
                0,
                0,
                0,
                0,
                filterType,
                "N",
                "N",
                "N",
                "N",
                "N",
                "N",
                "N",
                "Y",
                "N",
                driveNo,
                0,
            ).verify()

    /**
     * These key strings are the query names the server reads. PAGE_SIZE fills both page-size keys
     * in every builder.
     */
    companion object {
        const val OPTION_KEY_PAGE_SIZE_1 = "pageSize"
        const val OPTION_KEY_PAGE_SIZE_2 = "pageSize4SeeMore"
        const val OPTION_KEY_THREAD_SN = "mailSN"
        const val OPTION_KEY_START_OFFSET = "startOffset"
        const val OPTION_KEY_START_MAIL_SN = "mailSN4SeeMore"
        const val OPTION_KEY_FIRST_LOCATED_TIME = "firstLocatedTime"
        const val PAGE_SIZE = 100
        const val RECENT_CONTACT_COUNT = 10
    }
}
