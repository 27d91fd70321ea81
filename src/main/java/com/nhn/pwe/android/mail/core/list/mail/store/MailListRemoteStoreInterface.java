/*
 * Declares the HTTP endpoints for mail-list operations as a Retrofit interface. Each method posts
 * a form-encoded body built from its @Field parameters. It returns a parsed reply model directly
 * rather than through a callback, so the call runs on the caller's thread. MailListRemoteStore
 * builds the ";"-joined number lists these endpoints receive. The list fetches also take an
 * @FieldMap whose entries are added as extra form fields.
 */
package com.nhn.pwe.android.mail.core.list.mail.store;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MailListRemoteStoreInterface {

    /**
     * The type field receives the MailListType value and isUnread receives the text "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("/json/list/preview")
    MailListModel getMailListWithPreview(@Field("folderSN") String folderSN,
                                         @Field("includeFolderSN") String includeFolderSN,
                                         @Field("page") int pageNo,
                                         @Field("sortField") int sortField,
                                         @Field("sortType") int sortType,
                                         @Field("type") String listType,
                                         @Field("isUnread") String isUnread,
                                         @Field("previewMode") int previewMode,
                                         @Field("viewMode") String viewMode,
                                         @FieldMap Map<String, String> options
    ) throws MailException;

    /**
     * excludeFolderSN and startReceivedTime may carry "-1" and null for name-card lookups, per
     * MailListRemoteStore.
     */
    @FormUrlEncoded
    @POST("/json/list/specificSender")
    MailListModel getSpecificMailListWithPreview(@Field("folderSN") int folderSN,
                                                 @Field("sender") String sender,
                                                 @Field("includeResponse") String includeResponse,
                                                 @Field("previewMode") int previewMode,
                                                 @Field("excludeFolderSN") String excludeFolderSN,
                                                 @Field("startReceivedTime") String startReceivedTime,
                                                 @FieldMap Map<String, String> options
    ) throws MailException;

    /**
     * The conversation list takes no folder argument, only paging, sort, unread and preview fields
     * plus the extra map.
     */
    @FormUrlEncoded
    @POST("/json/list/thread")
    MailListModel getConversationMailListWithPreview(@Field("page") int page,
                                                     @Field("sortField") int sortField,
                                                     @Field("sortType") int sortType,
                                                     @Field("isUnread") String isUnread,
                                                     @Field("previewMode") int previewMode,
                                                     @FieldMap Map<String, String> options
    ) throws MailException;

    /**
     * status is filled from a ReadStatus constant, whose name matches its serialized name.
     */
    @FormUrlEncoded
    @POST("/json/select/setStatus/read")
    ResultWithFolderList changeReadStatus(@Field("mailSNList") String mailSNList,
                               @Field("status") ReadStatus readStatus
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/select/setStatus/mark")
    ResultWithFolderList changeFlaggedStatus(@Field("mailSNList") String mailSNList,
                               @Field("status") FlaggedStatus flaggedStatus
    ) throws MailException;

    /**
     * mailSNList and folderSN are parallel ";"-joined lists; emails carries the caller's address
     * string unchanged.
     */
    @FormUrlEncoded
    @POST("/json/select/move")
    Result moveMail(@Field("mailSNList") String mailSNList,
                    @Field("autoMove") int autoMove,
                    @Field("targetFolderSN") int targetFolderSN,
                    @Field("emails") String emails,
                    @Field("folderSN") String folderSN
    ) throws MailException;

    /**
     * The folder list is sent as folderSNList here, not folderSN as in moveMail.
     */
    @FormUrlEncoded
    @POST("/json/select/delete")
    Result deleteMail(@Field("mailSNList") String mailSNList,
                      @Field("deleteSpamDirect") int setPermanentDelete,
                      @Field("currentFolderType") String currentFolderType,
                      @Field("folderSNList") String folderSNList
    ) throws MailException;

    /**
     * spamMoveType receives the caller's spam type number; the remaining flags are "Y" or "N"
     * strings.
     */
    @FormUrlEncoded
    @POST("/json/spam/report")
    Result reportSpam(@Field("mailSNList") String mailSNList,
                      @Field("from") String from,
                      @Field("spamMoveType") int spamMoveType,
                      @Field("rejectCheck") String rejectCheck,
                      @Field("spamLayerView") String spamLayerView,
                      @Field("autoMove") String autoMove
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/spam/cancel")
    Result cancelSpam(@Field("mailSNList") String mailSNList,
                      @Field("from") String from
    ) throws MailException;

    enum ReadStatus {
        @SerializedName("unread") unread,
        @SerializedName("read") read;

        public boolean isRead() {
            return this == read;
        }

        /**
         * true maps to read, false to unread; isRead is its inverse.
         */
        public static ReadStatus find(boolean isRead) {
            return isRead ? read : unread;
        }
    }

    enum FlaggedStatus {
        @SerializedName("mark") mark,
        @SerializedName("unmark") unmark;

        public boolean isFlagged() {
            return this == mark;
        }

        /**
         * true maps to mark, false to unmark; isFlagged is its inverse.
         */
        public static FlaggedStatus find(boolean isFlagged) {
            return isFlagged ? mark : unmark;
        }
    }
}
