/*
 * Retrofit turns each method into a POST, sends each parameter as a form field under its @Field
 * name, and maps the JSON answer onto the return type. These are synchronous calls, so they block
 * the calling thread and must not run on the main thread; each declares MailException.
 */
package com.nhn.pwe.android.mail.core.read.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.ApprovalResult;
import com.nhn.pwe.android.mail.core.read.model.ReadMailModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface for reading a mail and the calls made from the read page: calendar
 * invitations, approval mails and the addresses whose images are always shown. Every call is a
 * form-encoded POST on the mail adapter.
 */
public interface MailReadRemoteStore {

    /**
     * The two read overloads differ only in viewAll: eight arguments select this one, nine the
     * next. Both post to /json/read, and this one sends no viewAll field at all.
     */
    @FormUrlEncoded
    @POST("/json/read")
    ReadMailModel read(@Field("mailSN") int mailSN,
                       @Field("charset") String charset,
                       @Field("isPopup") boolean isPopup,
                       @Field("markRead") boolean markRead,
                       @Field("page") int page,
                       @Field("sortField") int sortField,
                       @Field("sortType") int sortType,
                       @Field("type") String type
    ) throws MailException;

    /**
     * The same read with viewAll, which asks the server to include the images it would hide.
     */
    @FormUrlEncoded
    @POST("/json/read")
    ReadMailModel read(@Field("mailSN") int mailSN,
                       @Field("charset") String charset,
                       @Field("isPopup") boolean isPopup,
                       @Field("viewAll") boolean viewAll,
                       @Field("markRead") boolean markRead,
                       @Field("page") int page,
                       @Field("sortField") int sortField,
                       @Field("sortType") int sortType,
                       @Field("type") String type
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/schedule/get")
    CalendarInfo calenderInfo(@Field("mailSN") int mailSN) throws MailException;

    /**
     * The reply string is sent as given; no value is checked here.
     */
    @FormUrlEncoded
    @POST("/json/schedule/reply")
    Result calenderReply(@Field("mailSN") int mailSN, @Field("reply") String reply) throws MailException;

    @FormUrlEncoded
    @POST("/json/option/showImageAddress/add")
    Result addShowImageAddress(@Field("showImageAddress") String showImageAddress) throws MailException;

    /**
     * The three approval calls name the mail by the same pair, mailSN and messageId.
     */
    @FormUrlEncoded
    @POST("/json/approve/get")
    ApprovalInfo getApprovalInfo(@Field("mailSN") int mailSN, @Field("messageId") String messageId) throws MailException;

    @FormUrlEncoded
    @POST("/json/approve/accept")
    ApprovalResult approvalAccept(@Field("mailSN") int mailSN, @Field("messageId") String messageId) throws MailException;

    /**
     * Retrofit leaves a field with a null value out of the form, so a null rejectMessage is not
     * sent at all rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/json/approve/reject")
    ApprovalResult approvalReject(@Field("mailSN") int mailSN, @Field("messageId") String messageId,
                                  @Field("rejectMessage") String rejectMessage) throws MailException;
}
