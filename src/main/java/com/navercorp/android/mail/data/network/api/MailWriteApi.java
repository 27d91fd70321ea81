/*
 * Declares the Retrofit endpoints used while composing mail: opening a compose session, uploading,
 * describing and deleting attachments, uploading inline images, saving drafts, sending, and
 * checking or ranking recipient addresses. Every method takes a Continuation and returns Object,
 * which is the shape Retrofit treats as a Kotlin suspend function, so each call must run inside a
 * coroutine and yields the type named in its Continuation. Most calls are form-encoded POSTs;
 * uploadAttachment sends a raw body and uploadImage is multipart. The interface holds no state and
 * enforces no order between calls; values such as attachID are passed in on each request.
 */
package com.navercorp.android.mail.data.network.api;

import java.util.HashMap;

import app.error2.MailResponse;
import mail.write.MailWriteInfoModel;
import mail.write.RecentContactListModel;
import mail.write.UploadInlineImageResponse;
import mail.contacts.ValidateAddressResponse;
import model.attachment.WriteAttachInfoModel;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface MailWriteApi {
    /**
     * Retrofit leaves any form field whose value is null out of the request entirely, while the
     * primitive pending is always sent, even when it is 0. The reply is parsed into
     * MailWriteInfoModel.
     */
    @FormUrlEncoded
    @POST("/json/write")
    @NotNull
    Object startWrite(
            @Field("orderType") @Nullable String orderType,
            @Field("lists") @Nullable String lists,
            @Field("pending") int pending,
            @Field("appSendKey") @Nullable String appSendKey,
            @NotNull Continuation<? super MailWriteInfoModel> continuation
    );

    /**
     * This is not multipart. The file bytes go as the raw request body and all metadata travels in
     * headers, which Retrofit skips when null. A null body is rejected before any request is
     * made.
     */
    @POST("/json/write/file/uploadByXHR")
    @NotNull
    Object uploadAttachment(
            @Header("attachID") @Nullable String attachId,
            @Header("fileName") @Nullable String fileName,
            @Header("fileSize") @Nullable String fileSize,
            @Header("type") @Nullable String type,
            @Header("indexNum") @Nullable String indexNum,
            @Body @Nullable RequestBody multipartBody,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * A null attachID or actionParam drops that field from the form body rather than sending it
     * empty.
     */
    @FormUrlEncoded
    @POST("/json/write/file/delete")
    @NotNull
    Object deleteAttachment(
            @Field("attachID") @Nullable String attachId,
            @Field("actionParam") @Nullable String param,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * Form fields are matched by their annotation names, but callers pass them by position, and
     * most are plain Strings, so swapping two arguments still compiles and sends wrong data.
     * Booleans go out as the text true or false. The ints and the long attachSize are always
     * present, while null Strings are omitted. Compared with saveDraft, this also carries
     * forwardBigFileInfo and skipDraftSave. The senderAddress field is filled from the
     * defaultAddress parameter.
     */
    @FormUrlEncoded
    @POST("/json/write/send")
    @NotNull
    Object sendMail(
            @Field("senderName") @Nullable String senderName,
            @Field("to") @Nullable String to,
            @Field("cc") @Nullable String cc,
            @Field("bcc") @Nullable String bcc,
            @Field("subject") @Nullable String subject,
            @Field("body") @Nullable String body,
            @Field("contentType") @Nullable String contentType,
            @Field("sendSeparately") boolean sendSeparately,
            @Field("saveSentBox") boolean saveSentBox,
            @Field("type") @Nullable String type,
            @Field("fromMe") int fromMe,
            @Field("attachID") @Nullable String attachID,
            @Field("autoSaveMailSN") @Nullable String autoSaveMailSN,
            @Field("attachCount") int attachCount,
            @Field("attachSize") long attachSize,
            @Field("bigfile") int bigfile,
            @Field("sessionID") @Nullable String sessionID,
            @Field("seqNums") @Nullable String seqNums,
            @Field("priority") int priority,
            @Field("securityLevel") @Nullable String securityLevel,
            @Field("securityPeriod") @Nullable String securityPeriod,
            @Field("reSend") boolean reSend,
            @Field("senderAddress") @Nullable String defaultAddress,
            @Field("lists") @Nullable String lists,
            @Field("bigfileCount") int bigfileCount,
            @Field("forwardBigFileInfo") @Nullable String forwardBigFileInfo,
            @Field("uploaderType") @Nullable String uploaderType,
            @Field("bigfileNotice") boolean bigfileNotice,
            @Field("skipDraftSave") int skipDraftSave,
            @Field("appSendKey") @Nullable String appSendKey,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * Posts to the save path with the same fields as sendMail except forwardBigFileInfo and
     * skipDraftSave, so arguments built for sending cannot be passed here unchanged. Null Strings
     * are omitted; boolean, int and long values are always sent.
     */
    @FormUrlEncoded
    @POST("/json/write/save")
    @NotNull
    Object saveDraft(
            @Field("senderName") @Nullable String senderName,
            @Field("to") @Nullable String to,
            @Field("cc") @Nullable String cc,
            @Field("bcc") @Nullable String bcc,
            @Field("subject") @Nullable String subject,
            @Field("body") @Nullable String body,
            @Field("contentType") @Nullable String contentType,
            @Field("sendSeparately") boolean sendSeparately,
            @Field("saveSentBox") boolean saveSentBox,
            @Field("type") @Nullable String type,
            @Field("fromMe") int fromMe,
            @Field("attachID") @Nullable String attachID,
            @Field("autoSaveMailSN") @Nullable String autoSaveMailSN,
            @Field("attachCount") int attachCount,
            @Field("attachSize") long attachSize,
            @Field("bigfile") int bigfile,
            @Field("sessionID") @Nullable String sessionID,
            @Field("seqNums") @Nullable String seqNums,
            @Field("priority") int priority,
            @Field("securityLevel") @Nullable String securityLevel,
            @Field("securityPeriod") @Nullable String securityPeriod,
            @Field("reSend") boolean reSend,
            @Field("senderAddress") @Nullable String defaultAddress,
            @Field("lists") @Nullable String lists,
            @Field("bigfileCount") int bigfileCount,
            @Field("uploaderType") @Nullable String uploaderType,
            @Field("bigfileNotice") boolean bigfileNotice,
            @Field("appSendKey") @Nullable String appSendKey,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * isInline is always sent as true or false, so that field is present even when attachID or
     * type is null and dropped.
     */
    @FormUrlEncoded
    @POST("/json/write/attachInfo")
    @NotNull
    Object getAttachInfo(
            @Field("attachID") @Nullable String attachID,
            @Field("type") @Nullable String type,
            @Field("isInline") boolean isInline,
            @NotNull Continuation<? super WriteAttachInfoModel> continuation
    );

    @Multipart
    @POST("/json/write/image/upload")
    @NotNull
    Object uploadImage(
            @Part @NotNull MultipartBody.Part image,
            @PartMap @NotNull HashMap<String, RequestBody> requestBody,
            @NotNull Continuation<? super UploadInlineImageResponse> continuation
    );

    /**
     * All addresses travel in the single addr field, so any joining or splitting is up to the
     * caller; the value is marked NotNull, so the field is expected to be present.
     */
    @FormUrlEncoded
    @POST("/json/address/validate")
    @NotNull
    Object validateAddress(@Field("addr") @NotNull String addrlist, @NotNull Continuation<? super ValidateAddressResponse> continuation);

    /**
     * Shares the autotab path and the cmd and type fields with fetchAutoTabAddresses. The request
     * bodies differ only in sending addrSN here versus limit there, and this reply is parsed as a
     * plain MailResponse.
     */
    @FormUrlEncoded
    @POST("/json/address/autotab")
    @NotNull
    Object updateAutoTabAddress(
            @Field("cmd") @NotNull String cmd,
            @Field("type") @NotNull String type,
            @Field("addrSN") @NotNull String addrSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * Uses the same path as updateAutoTabAddress but sends an int limit, which is always present,
     * even at 0, and parses the reply as RecentContactListModel.
     */
    @FormUrlEncoded
    @POST("/json/address/autotab")
    @NotNull
    Object fetchAutoTabAddresses(
            @Field("cmd") @NotNull String cmd,
            @Field("type") @NotNull String type,
            @Field("limit") int limit,
            @NotNull Continuation<? super RecentContactListModel> continuation
    );

}
