/*
 * Declares mail-server endpoints as Retrofit suspend functions, almost all form-encoded POSTs,
 * plus enums that turn flags into field values. Every path starts with '/', so Retrofit resolves
 * it against the host of the client's base URL and drops any path that base URL has. A null value
 * in a nullable @Field is left out of the form body instead of being sent empty.
 */
package com.navercorp.android.mail.data.network.api

import attachment.FileValidityResponse
import mail.network.response.CheckMoveRuleResponse
import app.model2.ResultWithFolderList
import app.mail.filter.MailListModel
import app.error2.MailResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MailApi {
    /**
     * With Retrofit's default toString conversion, these lowercase constant names are the exact
     * field values sent, such as "mark". Renaming a constant changes what the server receives.
     */
    enum class MarkStatus {
        mark, unmark;

        val isMark: Boolean
            get() = this == mark

        companion object {
            /**
             * Maps true to mark and false to unmark; isMark gives the reverse mapping.
             */
            fun fromBoolean(value: Boolean): MarkStatus {
                return if (value) mark else unmark
            }
        }
    }

    /**
     * fromBoolean(true) returns read, whose name "read" becomes the status field value.
     */
    enum class ReadStatus {
        unread, read;

        val isRead: Boolean
            get() = this == read

        companion object {
            fun fromBoolean(value: Boolean): ReadStatus {
                return if (value) read else unread
            }
        }
    }

    /**
     * Endpoints type previewMode as Int, so callers pass value rather than the enum; for example,
     * BODY_ATTACH.value is 2.
     */
    enum class PreviewMode(val value: Int) {
        NO_PREVIEW(0),
        BODY(1),
        BODY_ATTACH(2),
    }

    /**
     * viewMode takes a String such as CONVERSATION.value, "conversation". value is lowercase while
     * the constant name is not, so callers must send value, not name.
     */
    enum class ListViewType(val value: String) {
        TIME(value = "time"),
        CONVERSATION(value = "conversation"),
    }

    @FormUrlEncoded
    @POST("/json/select/delete")
    suspend fun deleteMails(
        @Field("mailSNList") mailSNList: String?,
        @Field("deleteSpamDirect") deleteSpamDirect: Int,
        @Field("currentFolderType") currentFolderType: String?,
        @Field("folderSNList") folderSNList: String?,
    ): MailResponse

    @FormUrlEncoded
    @POST("/json/select/setStatus/mark")
    suspend fun setMarkStatus(
        @Field("mailSNList") mailSNList: String?,
        @Field("status") status: MarkStatus?,
    ): ResultWithFolderList

    companion object {
        const val DELIMITER = ";"
    }

    @FormUrlEncoded
    @POST("/json/select/setStatus/read")
    suspend fun setReadStatus(
        @Field("mailSNList") mailSNList: String?,
        @Field("status") status: ReadStatus?,
    ): ResultWithFolderList

    @FormUrlEncoded
    @POST("/json/select/move_undo")
    suspend fun undoMove(@Field("mailSNFolderList") mailSNFolderList: String): MailResponse

    /**
     * spamMoveType is a non-null Int and is always sent. The four nullable strings are left out
     * when they are null.
     */
    @FormUrlEncoded
    @POST("/json/spam/report")
    suspend fun reportSpam(
        @Field("mailSNList") mailSNList: String?,
        @Field("from") from: String?,
        @Field("spamMoveType") spamMoveType: Int,
        @Field("rejectCheck") rejectCheck: String?,
        @Field("spamLayerView") spamLayerView: String?,
        @Field("autoMove") autoMove: String?,
    ): MailResponse

    @FormUrlEncoded
    @POST("/json/spam/cancel")
    suspend fun cancelSpam(
        @Field("mailSNList") mailSNList: String?,
        @Field("from") from: String?,
    ): MailResponse

    /**
     * Every parameter is non-null, so all nineteen fields are always in the form body.
     */
    @FormUrlEncoded
    @POST("/json/option/filter/add")
    suspend fun addFilter(
        @Field("fromText") fromText: String,
        @Field("fromCond") fromCond: Int,
        @Field("toCond") toCond: Int,
        @Field("ccCond") ccCond: Int,
        @Field("toCcCond") toCcCond: Int,
        @Field("subjectCond") subjectCond: Int,
        @Field("bodyCond") bodyCond: Int,
        @Field("duplicatedSN") duplicatedSN: Int,
        @Field("hasAttach") hasAttach: String,
        @Field("replyFromMe") replyFromMe: String,
        @Field("calendarMail") calendarMail: String,
        @Field("tToRead") tToRead: String,
        @Field("tToImportant") tToImportant: String,
        @Field("tToDelete") tToDelete: String,
        @Field("tHighlightColor") tHighlightColor: String,
        @Field("tMoveFolder") tMoveFolder: String,
        @Field("retroactivity") retroactivity: String,
        @Field("folderSN") folderSN: Int,
        @Field("filterSN") filterSN: Int,
    ): MailResponse

    @FormUrlEncoded
    @POST("/json/option/filter/checkExist")
    suspend fun checkFilterExists(
        @Field("fromText") fromText: String,
        @Field("folderSN") folderSN: Int,
        @Field("fromCond") fromCond: Int,
        @Field("tMoveFolder") tMoveFolder: String,
    ): CheckMoveRuleResponse

    /**
     * searchQueryMap adds extra form fields after the fixed ones. A key in it that matches a fixed
     * field, such as "page", is sent twice.
     */
    @FormUrlEncoded
    @POST("/json/list/preview")
    suspend fun listPreview(
        @Field("folderSN") folderSN: String?,
        @Field("includeFolderSN") includeFolderSN: String?,
        @Field("page") page: Int,
        @Field("sortField") sortField: Int,
        @Field("sortType") sortType: Int,
        @Field("type") type: String?,
        @Field("isUnread") isUnread: String?,
        @Field("previewMode") previewMode: Int,
        @Field("viewMode") viewMode: String?,
        @FieldMap searchQueryMap: Map<String, String>?,
    ): MailListModel

    /**
     * Unlike listPreview, this call has no folderSN, type or viewMode fields; any other filtering
     * comes only through searchQueryMap.
     */
    @FormUrlEncoded
    @POST("/json/list/thread")
    suspend fun listThread(
        @Field("page") page: Int,
        @Field("sortField") sortField: Int,
        @Field("sortType") sortType: Int,
        @Field("isUnread") isUnread: String?,
        @Field("previewMode") previewMode: Int,
        @FieldMap searchQueryMap: Map<String, String>?,
    ): MailListModel

    /**
     * folderSN is an Int here but a String in listPreview and moveMails.
     */
    @FormUrlEncoded
    @POST("/json/list/specificSender")
    suspend fun listSpecificSender(
        @Field("folderSN") folderSN: Int,
        @Field("sender") sender: String?,
        @Field("includeResponse") includeResponse: String?,
        @Field("previewMode") previewMode: Int,
        @Field("excludeFolderSN") excludeFolderSN: String?,
        @Field("startReceivedTime") startReceivedTime: String?,
        @FieldMap searchQueryMap: Map<String, String>?,
    ): MailListModel

    /**
     * autoMove is an Int here but a String in reportSpam.
     */
    @FormUrlEncoded
    @POST("/json/select/move")
    suspend fun moveMails(
        @Field("mailSNList") mailSNList: String?,
        @Field("autoMove") autoMove: Int,
        @Field("targetFolderSN") targetFolderSN: Int,
        @Field("emails") emails: String?,
        @Field("folderSN") folderSN: String?,
    ): MailResponse

    /**
     * The only GET in this interface: mailSN is placed in the path, so 42 gives
     * /r/file/download/validity-check/42.
     */
    @GET("/r/file/download/validity-check/{mailSN}")
    suspend fun checkFileValidity(@Path("mailSN") mailSN: Int): FileValidityResponse?
}
