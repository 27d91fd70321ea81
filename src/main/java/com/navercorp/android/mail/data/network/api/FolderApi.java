/*
 * Folder calls: form-encoded POSTs that change a folder's read state, order, existence or
 * contents, plus body-less POSTs that fetch smart-mailbox settings and unread counts. Each is a
 * Retrofit suspend function that returns its converted body, and the changing calls share
 * MailResponse as their result type. Null String fields are dropped from the form, while int
 * fields such as folderSN are always written.
 */
package com.navercorp.android.mail.data.network.api;

import app.error2.MailResponse;
import app.model2.FolderListResponse;
import app.model2.MailUnreadCount;
import app.model2.UnrecognizedMailInfoResponse;
import app.model2.UseSmartFolderResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FolderApi {
    @FormUrlEncoded
    @POST("/json/folder/setRead")
    @NotNull
    Object setFolderRead(
            @Field("folderSN") int folderSN,
            @Field("status") @NotNull String status,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * The four options are Strings, not booleans, so the caller chooses the exact text sent. A
     * null option is omitted, so that field is absent from the request.
     */
    @FormUrlEncoded
    @POST("/json/folder/list")
    @NotNull
    Object listFolders(
            @Field("userLocale") @Nullable String userLocale,
            @Field("vipMailBox") @Nullable String vipMailBox,
            @Field("toMeSubFolder") @Nullable String toMeSubFolder,
            @Field("useMultiDepthFolder") @Nullable String useMultiDepthFolder,
            @NotNull Continuation<? super FolderListResponse> continuation
    );

    /**
     * folderSNList is one String field, so the caller must join several folder serial numbers into
     * a single value beforehand.
     */
    @FormUrlEncoded
    @POST("/json/option/useSmartMailBox")
    @NotNull
    Object setSmartMailBoxUse(
            @Field("flag") @NotNull String flag,
            @Field("folderSNList") @NotNull String folderSNList,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @POST("/json/option/smartMailBox/get")
    @NotNull
    Object getSmartMailBox(
            @NotNull Continuation<? super UseSmartFolderResponse> continuation
    );

    @POST("/json/unreadCount")
    @NotNull
    Object getUnreadCount(
            @NotNull Continuation<? super MailUnreadCount> continuation
    );

    @FormUrlEncoded
    @POST("/json/folder/delete")
    @NotNull
    Object deleteFolder(
            @Field("folderSN") int folderSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * The Java parameter order is sent under the form name folderOrder.
     */
    @FormUrlEncoded
    @POST("/json/folder/setOrder")
    @NotNull
    Object setFolderOrder(
            @Field("folderSN") int folderSN,
            @Field("folderOrder") int order,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/folder/add")
    @NotNull
    Object addFolder(
            @Field("folderName") @Nullable String folderName,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/folder/empty/all")
    @NotNull
    Object emptyFolder(
            @Field("folderSN") int folderSN,
            @Field("deleteType") @NotNull String deleteType,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * The whole folder-and-access-time list travels in one String field that the caller must build
     * beforehand.
     */
    @FormUrlEncoded
    @POST("/json/list/unrecognized")
    @NotNull
    Object listUnrecognized(
            @Field("folderSnWithAccessTimeList") @NotNull String folderSnWithAccessTimeList,
            @NotNull Continuation<? super UnrecognizedMailInfoResponse> continuation
    );

    /**
     * Posts to the same path as deleteFolder and adds folderName and parentFolderSN.
     * parentFolderSN is an int and is always sent, even as 0, while a null folderName is dropped.
     */
    @FormUrlEncoded
    @POST("/json/folder/delete")
    @NotNull
    Object deleteFolderWithParent(
            @Field("folderSN") int folderSN,
            @Field("folderName") @Nullable String folderName,
            @Field("parentFolderSN") int parentFolderSN,
            @NotNull Continuation<? super MailResponse> continuation
    );
}
