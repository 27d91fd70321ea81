package com.nhn.pwe.android.mail.core.list.sender.group.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface for the mail grouped by sender: the sender list of a folder and the
 * changes made to all mails of some senders at once (read, move, delete). Every call is a
 * form-encoded POST; fromEmail is a comma-separated list of sender addresses.
 */
public interface SenderListRemoteStore {

    /**
     * The options map carries the SyncInfo request parameters (page size, start offset).
     */
    @FormUrlEncoded
    @POST("/json/list/sender")
    SenderListModel getSenderList(@Field("folderSN") int folderSN,
                                  @Field("excludeFolderSN") String excludeFolderSN,
                                  @FieldMap Map<String, String> options
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/arrange/read")
    Result setAsReadSenderMails(@Field("folderType") String folderType,
                                @Field("folderSN") int folderSN,
                                @Field("fromEmail") String fromEmail,
                                @Field("includeFolderSN") String includeFolderSN
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/arrange/move")
    Result moveSenderMails(@Field("folderType") String folderType,
                           @Field("folderSN") int folderSN,
                           @Field("targetFolderSN") int targetFolderSN,
                           @Field("includeFolderSN") String includeFolderSN,
                           @Field("moveType") String moveType,
                           @Field("fromEmail") String fromEmail
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/arrange/delete")
    Result deleteSenderMails(@Field("folderType") String folderType,
                             @Field("folderSN") int folderSN,
                             @Field("includeFolderSN") String includeFolderSN,
                             @Field("deleteType") String deleteType,
                             @Field("fromEmail") String fromEmail
    ) throws MailException;
}
