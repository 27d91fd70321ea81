/*
 * Declares the mail server calls made while writing a mail: fetching write info, sending, saving a
 * draft, removing an attachment and uploading one. In this Retrofit API (package retrofit, not
 * retrofit2), a method that returns a value, as each one here does, runs on the calling thread
 * until the answer is parsed, and fails by throwing. The form-encoded calls put each @Field into
 * the POST body as name=value, so the wire format is set by the names and not by parameter order.
 * getMailWriteInfo, sendWriteMail and saveWriteMail all carry the lists and appSendKey fields.
 */
package com.nhn.pwe.android.mail.core.write.store;

import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.write.model.MailWriteInfoModel;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.mime.TypedFile;

/**
 * Write calls of the mail server, as MailWriteRemoteStore makes them. sendWriteMail and
 * saveWriteMail share their fields in the same order; only the send carries skipDraftSave.
 */
public interface MailWriteRemoteStoreInterface {

    /**
     * pending goes out as a plain int, while lists and appSendKey go out as text. A caller that
     * wants a later send or save to match this request passes the same two values to that call.
     */
    @FormUrlEncoded
    @POST("/json/write")
    MailWriteInfoModel getMailWriteInfo(@Field("orderType") String orderType,
                                        @Field("lists") String lists,
                                        @Field("pending") int pending,
                                        @Field("appSendKey") String appSendKey);

    /**
     * sendSeparately, saveSentBox, reSend and bigfileNotice are booleans and go out as the text
     * true or false. fromMe, bigfile and skipDraftSave are ints and go out as numbers, so a flag's
     * form is fixed by its parameter type here. A null String argument is left out of the form
     * body rather than sent empty. seqNums is one string, so the caller joins any list into it
     * first.
     */
    @FormUrlEncoded
    @POST("/json/write/send")
    Result sendWriteMail(@Field("senderName") String senderName,
                         @Field("to") String to,
                         @Field("cc") String cc,
                         @Field("bcc") String bcc,
                         @Field("subject") String subject,
                         @Field("body") String body,
                         @Field("contentType") String contentType,
                         @Field("sendSeparately") boolean sendSeparately,
                         @Field("saveSentBox") boolean saveSentBox,
                         @Field("type") String type,
                         @Field("fromMe") int fromMe,
                         @Field("attachID") String attachID,
                         @Field("autoSaveMailSN") String autoSaveMailSN,
                         @Field("attachCount") int attachCount,
                         @Field("attachSize") long attachSize,
                         @Field("bigfile") int bigfile,
                         @Field("sessionID") String sessionID,
                         @Field("seqNums") String seqNums,
                         @Field("priority") int priority,
                         @Field("securityLevel") String securityLevel,
                         @Field("securityPeriod") String securityPeriod,
                         @Field("reSend") boolean reSend,
                         @Field("senderAddress") String senderAddress,
                         @Field("lists") String lists,
                         @Field("bigfileCount") int bigfileCount,
                         @Field("uploaderType") String uploaderType,
                         @Field("bigfileNotice") boolean bigfileNotice,
                         @Field("skipDraftSave") int skipDraftSave,
                         @Field("appSendKey") String appSendKey);

    /**
     * This builds the same form as sendWriteMail but has no skipDraftSave, and it is answered with
     * the same Result type. The two methods share no parameter object, so a field added to or
     * changed in one of them has to be repeated in the other if the server reads it on both.
     */
    @FormUrlEncoded
    @POST("/json/write/save")
    Result saveWriteMail(@Field("senderName") String senderName,
                         @Field("to") String to,
                         @Field("cc") String cc,
                         @Field("bcc") String bcc,
                         @Field("subject") String subject,
                         @Field("body") String body,
                         @Field("contentType") String contentType,
                         @Field("sendSeparately") boolean sendSeparately,
                         @Field("saveSentBox") boolean saveSentBox,
                         @Field("type") String type,
                         @Field("fromMe") int fromMe,
                         @Field("attachID") String attachID,
                         @Field("autoSaveMailSN") String autoSaveMailSN,
                         @Field("attachCount") int attachCount,
                         @Field("attachSize") long attachSize,
                         @Field("bigfile") int bigfile,
                         @Field("sessionID") String sessionID,
                         @Field("seqNums") String seqNums,
                         @Field("priority") int priority,
                         @Field("securityLevel") String securityLevel,
                         @Field("securityPeriod") String securityPeriod,
                         @Field("reSend") boolean reSend,
                         @Field("senderAddress") String senderAddress,
                         @Field("lists") String lists,
                         @Field("bigfileCount") int bigfileCount,
                         @Field("uploaderType") String uploaderType,
                         @Field("bigfileNotice") boolean bigfileNotice,
                         @Field("appSendKey") String appSendKey);

    /**
     * actionParam carries the real index of the attachment to remove.
     */
    @FormUrlEncoded
    @POST("/json/write/file/delete")
    Result deleteAttachmentFile(@Field("attachID") String attachID,
                                @Field("actionParam") String actionParam);

    /**
     * The file bytes are the request body; the metadata travels in headers.
     */
    @POST("/json/write/file/uploadByXHR")
    Result uploadNormalAttachment(@Header("attachID") String attachID,
                                  @Header("fileName") String fileName,
                                  @Header("fileSize") String fileSize,
                                  @Header("type") String type,
                                  @Header("indexNum") String indexNum,
                                  @Body TypedFile file);
}
