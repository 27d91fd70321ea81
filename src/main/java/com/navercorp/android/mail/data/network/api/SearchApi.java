/*
 * Mail search and search-history calls. previewSearch and previewSearchInFolder post to the same
 * preview path and both return MailListModel. The history calls list entries, add one, delete one
 * by sn or delete all, and the changing calls return MailResponse. Null Strings are dropped from
 * the forms, while every int, including bodyCond and previewMode, is always sent.
 */
package com.navercorp.android.mail.data.network.api;

import app.error2.MailResponse;
import app.mail.filter.MailListModel;
import search.history.model.SearchHistoryModel;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {
    /**
     * fieldMap is declared non-null here. Its entries follow the named fields, and a key that
     * repeats one of them is sent twice rather than replacing it.
     */
    @FormUrlEncoded
    @POST("/json/search/preview")
    @NotNull
    Object previewSearch(
            @Field("folderSN") int folderSN,
            @Field("type") @Nullable String type,
            @Field("body") @Nullable String body,
            @Field("bodyCond") int bodyCond,
            @Field("to") @Nullable String to,
            @Field("toCond") int toCond,
            @Field("from") @Nullable String from,
            @Field("page") int page,
            @Field("sortField") int sortField,
            @Field("sortType") int sortType,
            @Field("useSearchHistory") @Nullable String useSearchHistory,
            @Field("previewMode") int previewMode,
            @FieldMap @NotNull Map<String, String> fieldMap,
            @NotNull Continuation<? super MailListModel> continuation
    );

    /**
     * Same path as previewSearch but without the to, toCond and from fields, so the request
     * carries none of those criteria.
     */
    @FormUrlEncoded
    @POST("/json/search/preview")
    @NotNull
    Object previewSearchInFolder(
            @Field("folderSN") int folderSN,
            @Field("type") @Nullable String type,
            @Field("body") @Nullable String body,
            @Field("bodyCond") int bodyCond,
            @Field("page") int page,
            @Field("sortField") int sortField,
            @Field("sortType") int sortType,
            @Field("useSearchHistory") @Nullable String useSearchHistory,
            @Field("previewMode") int previewMode,
            @FieldMap @NotNull Map<String, String> fieldMap,
            @NotNull Continuation<? super MailListModel> continuation
    );

    @POST("/json/searchHistory/list")
    @NotNull
    Object listSearchHistory(
            @NotNull Continuation<? super SearchHistoryModel> continuation
    );

    /**
     * The Java parameter json is sent under the form name body.
     */
    @FormUrlEncoded
    @POST("/json/searchHistory/add")
    @NotNull
    Object addSearchHistory(
            @Field("body") @Nullable String json,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/searchHistory/delete")
    @NotNull
    Object deleteSearchHistory(
            @Field("sn") int sn,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @POST("/json/searchHistory/deleteAll")
    @NotNull
    Object deleteAllSearchHistory(
            @NotNull Continuation<? super MailResponse> continuation
    );
}
