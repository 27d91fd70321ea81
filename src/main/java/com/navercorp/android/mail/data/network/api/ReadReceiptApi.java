/*
 * Read-receipt calls, all form-encoded POST suspend functions: paging receipts, listing a mail's
 * receivers, posting to the retrieve path and cancelling a reserve by sentMailSN. Null String
 * fields are dropped from the form, while int fields are always written.
 */
package com.navercorp.android.mail.data.network.api;

import app.data.read.ReadStatusDetailModel;
import app.data.read.ReadStatusListModel;
import app.error2.MailResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReadReceiptApi {
    @FormUrlEncoded
    @POST("/json/list/receiptReceiversList")
    @NotNull
    Object listReceiptReceivers(
            @Field("mailSN") int mailSN,
            @Field("type") @Nullable String type,
            @NotNull Continuation<? super ReadStatusDetailModel> continuation
    );

    /**
     * Shares its path with retrieveReceiptByMessage, which adds messageID and receiver; this form
     * sends mailSN alone.
     */
    @FormUrlEncoded
    @POST("/json/readReceipt/retrieve")
    @NotNull
    Object retrieveReceipt(
            @Field("mailSN") int mailSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/readReceipt/reserve/cancel")
    @NotNull
    Object cancelReceiptReserve(
            @Field("sentMailSN") int sentMailSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * page, sortField and sortType are always sent. fieldMap entries are appended after them, so a
     * repeated key such as page is sent twice rather than replacing the first.
     */
    @FormUrlEncoded
    @POST("/json/list/readReceipt")
    @NotNull
    Object listReadReceipts(
            @Field("page") int page,
            @Field("sortField") int sortField,
            @Field("sortType") int sortType,
            @FieldMap @Nullable Map<String, String> fieldMap,
            @NotNull Continuation<? super ReadStatusListModel> continuation
    );

    @FormUrlEncoded
    @POST("/json/readReceipt/retrieve")
    @NotNull
    Object retrieveReceiptByMessage(
            @Field("mailSN") int mailSN,
            @Field("messageID") @Nullable String messageID,
            @Field("receiver") @Nullable String receiver,
            @NotNull Continuation<? super MailResponse> continuation
    );
}
