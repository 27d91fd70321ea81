/*
 * Form-encoded POST calls that read, move or delete mail selected by folder and fromEmail, and
 * list mail by sender, each as a Retrofit suspend function. Each typed @Field becomes one
 * name=value pair. A null String argument is left out of the form, while an int such as folderSN
 * is always sent, so 0 goes out as "0".
 */
package com.navercorp.android.mail.data.network.api;

import app.error2.MailResponse;
import app.mail.filter.SenderListModel;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ArrangeApi {
    @FormUrlEncoded
    @POST("/json/arrange/read")
    @NotNull
    Object readArranged(
            @Field("folderType") @Nullable String folderType,
            @Field("folderSN") int folderSN,
            @Field("fromEmail") @Nullable String fromEmail,
            @Field("includeFolderSN") @Nullable String includeFolderSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * Shares the folderType, folderSN, fromEmail and includeFolderSN fields with readArranged, and
     * adds targetFolderSN and moveType; the int target is always written.
     */
    @FormUrlEncoded
    @POST("/json/arrange/move")
    @NotNull
    Object moveArranged(
            @Field("folderType") @Nullable String folderType,
            @Field("folderSN") int folderSN,
            @Field("targetFolderSN") int targetFolderSN,
            @Field("includeFolderSN") @Nullable String includeFolderSN,
            @Field("moveType") @Nullable String moveType,
            @Field("fromEmail") @Nullable String fromEmail,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/arrange/delete")
    @NotNull
    Object deleteArranged(
            @Field("folderType") @Nullable String folderType,
            @Field("folderSN") int folderSN,
            @Field("includeFolderSN") @Nullable String includeFolderSN,
            @Field("deleteType") @Nullable String deleteType,
            @Field("fromEmail") @Nullable String fromEmail,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * fieldMap entries are appended after the named fields. A key that repeats one of them, such
     * as folderSN, is sent twice rather than replacing it. mailType is the one String here
     * declared non-null.
     */
    @FormUrlEncoded
    @POST("/json/list/sender")
    @NotNull
    Object listSenderMails(
            @Field("folderSN") int folderSN,
            @Field("excludeFolderSN") @Nullable String excludeFolderSN,
            @Field("mailType") @NotNull String mailType,
            @FieldMap @Nullable Map<String, String> fieldMap,
            @NotNull Continuation<? super SenderListModel> continuation
    );
}
