/*
 * Calls made around a single mail: reading its content, adding addresses, adding an image-display
 * address, fetching or replying to a schedule, and getting, accepting or rejecting an approval.
 * All are form-encoded POST suspend functions, most keyed by the int mailSN. Boolean fields are
 * written as "true" or "false", and null Strings are left out of the form.
 */
package com.navercorp.android.mail.data.network.api;

import app.calendar.CalendarInfo;
import app.data.read.ReadMailModel;
import app.error2.MailResponse;
import app.mail.model.ApprovalInfo;
import app.mail.model.ApprovalResult;
import mail.contacts.AddedContactResult;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MailApi2 {
    /**
     * Every int and boolean field is always sent, so page, sortField and sortType go out as 0 when
     * the caller has nothing to set.
     */
    @FormUrlEncoded
    @POST("/json/read")
    @NotNull
    Object readMail(
            @Field("mailSN") int mailSN,
            @Field("charset") @Nullable String charset,
            @Field("isPopup") boolean isPopup,
            @Field("markRead") boolean markRead,
            @Field("page") int page,
            @Field("sortField") int sortField,
            @Field("sortType") int sortType,
            @Field("type") @Nullable String type,
            @NotNull Continuation<? super ReadMailModel> continuation
    );

    /**
     * Uses the same path and fields as readMail and adds viewAll. Because viewAll is a primitive
     * boolean it is always written, so calling this method rather than readMail is the only way
     * the field appears.
     */
    @FormUrlEncoded
    @POST("/json/read")
    @NotNull
    Object readMailAll(
            @Field("mailSN") int mailSN,
            @Field("charset") @Nullable String charset,
            @Field("isPopup") boolean isPopup,
            @Field("viewAll") boolean viewAll,
            @Field("markRead") boolean markRead,
            @Field("page") int page,
            @Field("sortField") int sortField,
            @Field("sortType") int sortType,
            @Field("type") @Nullable String type,
            @NotNull Continuation<? super ReadMailModel> continuation
    );

    /**
     * lists is a single String field, so the caller must join several entries into it. important
     * is sent only when non-null.
     */
    @FormUrlEncoded
    @POST("/json/address/add")
    @NotNull
    Object addAddressList(
            @Field("lists") @Nullable String lists,
            @Field("important") @Nullable String important,
            @NotNull Continuation<? super AddedContactResult> continuation
    );

    @FormUrlEncoded
    @POST("/json/schedule/reply")
    @NotNull
    Object replySchedule(
            @Field("mailSN") int mailSN,
            @Field("reply") @Nullable String reply,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/schedule/get")
    @NotNull
    Object getSchedule(
            @Field("mailSN") int mailSN,
            @NotNull Continuation<? super CalendarInfo> continuation
    );

    @FormUrlEncoded
    @POST("/json/option/showImageAddress/add")
    @NotNull
    Object addShowImageAddress(
            @Field("showImageAddress") @Nullable String showImageAddress,
            @NotNull Continuation<? super AddedContactResult> continuation
    );

    /**
     * getApproval, acceptApproval and rejectApproval all identify the request by mailSN plus an
     * optional messageId, which is omitted when null.
     */
    @FormUrlEncoded
    @POST("/json/approve/get")
    @NotNull
    Object getApproval(
            @Field("mailSN") int mailSN,
            @Field("messageId") @Nullable String messageId,
            @NotNull Continuation<? super ApprovalInfo> continuation
    );

    @FormUrlEncoded
    @POST("/json/approve/accept")
    @NotNull
    Object acceptApproval(
            @Field("mailSN") int mailSN,
            @Field("messageId") @Nullable String messageId,
            @NotNull Continuation<? super ApprovalResult> continuation
    );

    /**
     * rejectMessage is optional; when null it is left out and the form carries only mailSN and any
     * non-null messageId.
     */
    @FormUrlEncoded
    @POST("/json/approve/reject")
    @NotNull
    Object rejectApproval(
            @Field("mailSN") int mailSN,
            @Field("messageId") @Nullable String messageId,
            @Field("rejectMessage") @Nullable String rejectMessage,
            @NotNull Continuation<? super ApprovalResult> continuation
    );
}
