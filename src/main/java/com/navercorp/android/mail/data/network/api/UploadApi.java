/*
 * File upload calls. uploadFile sends the raw RequestBody and passes session, filename, content
 * type, sequence number and size as HTTP headers. precheckUpload sends the same names as form
 * fields and returns an Integer. uploadNdriveFile puts every argument in the query string, and
 * getFileInfo posts a single fid field. All are Retrofit suspend functions, and a null header,
 * field or query value is omitted.
 */
package com.navercorp.android.mail.data.network.api;

import app.response.ResponseStatus;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadApi {
    /**
     * seqno and filesize are Strings here, while precheckUpload takes them as int and long, so the
     * caller must format them for the headers.
     */
    @POST("/upload")
    @NotNull
    Object uploadFile(
            @Header("sessionid") @Nullable String sessionId,
            @Header("filename") @Nullable String filename,
            @Header("content_type") @Nullable String contentType,
            @Header("seqno") @Nullable String seqno,
            @Header("filesize") @Nullable String filesize,
            @Body @Nullable RequestBody requestBody,
            @NotNull Continuation<? super ResponseBody> continuation
    );

    @POST("/precheck")
    @FormUrlEncoded
    @NotNull
    Object precheckUpload(
            @Field("sessionid") @Nullable String sessionId,
            @Field("filename") @Nullable String fileName,
            @Field("content_type") @Nullable String contentType,
            @Field("seqno") int seqNo,
            @Field("filesize") long fileSize,
            @NotNull Continuation<? super Integer> continuation
    );

    /**
     * The parameter sessionId is sent as the query userId, and ndriveSessionId as sessionId. The
     * primitive filesize, seqno, idcno, useridx and owneridx are always included, even when 0.
     */
    @POST("/ndriveUpload")
    @NotNull
    Object uploadNdriveFile(
            @Query("filename") @Nullable String fileName,
            @Query("filesize") long fileSize,
            @Query("seqno") int seqNo,
            @Query("idcno") int idcNo,
            @Query("userId") @Nullable String sessionId,
            @Query("useridx") int userIdx,
            @Query("ownerid") @Nullable String ownerId,
            @Query("subpath") @Nullable String subPath,
            @Query("owneridx") int ownerIdx,
            @Query("shareno") @Nullable String shareNo,
            @Query("filepath") @Nullable String filePath,
            @Query("sessionId") @Nullable String ndriveSessionId,
            @Query("content_type") @Nullable String contentType,
            @NotNull Continuation<? super ResponseBody> continuation
    );

    @POST("/fileInfo")
    @FormUrlEncoded
    @NotNull
    Object getFileInfo(
            @Field("fid") @Nullable String fid,
            @NotNull Continuation<? super ResponseStatus> continuation
    );
}
