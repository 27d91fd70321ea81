package com.nhn.pwe.android.mail.core.list.receipt.item.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailModel;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface for read receipts: the summary list of sent mails, the recipients of one
 * mail, and recalling a mail from all or one of them. Every call is a form-encoded POST.
 */
public interface ReadStatusRemoteStore {

    /**
     * The options map carries the SyncInfo request parameters.
     */
    @FormUrlEncoded
    @POST("/json/list/readReceipt")
    ReadStatusListModel getReadStatusList(@Field("page") int page,
                                          @Field("sortField") int sortField,
                                          @Field("sortType") int sortType,
                                          @FieldMap Map<String, String> options
    ) throws MailException;

    @FormUrlEncoded
    @POST("/json/list/receiptReceiversList")
    ReadStatusDetailModel getReadStatusDetail(@Field("mailSN") int mailSN, @Field("type") String type) throws MailException;

    @FormUrlEncoded
    @POST("/json/readReceipt/retrieve")
    Result retrieveMail(@Field("mailSN") int mailSN) throws MailException;

    @FormUrlEncoded
    @POST("/json/readReceipt/retrieve")
    Result retrieveMailFromReceiver(@Field("mailSN") int mailSN,
                                    @Field("messageID") String messageId,
                                    @Field("receiver") String receiver
    ) throws MailException;
}
