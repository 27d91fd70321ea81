package com.nhn.pwe.android.mail.core.write.store;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Calls of the big-file upload server. precheckBigFile and uploadBigFile answer with a result
 * code (0: OK, -2: send limit exceeded); uploadNdriveFile answers with a body whose last line
 * is the result code.
 */
public interface MailWriteBigFileRemoteStoreInterface {

    @FormUrlEncoded
    @POST("/precheck")
    int precheckBigFile(@Field("sessionid") String sessionId,
                        @Field("filename") String fileName,
                        @Field("content_type") String contentType,
                        @Field("seqno") int seqNo,
                        @Field("filesize") long fileSize);

    /**
     * The file bytes are the request body; the metadata travels in headers.
     */
    @POST("/upload")
    int uploadBigFile(@Header("sessionid") String sessionId,
                      @Header("filename") String fileName,
                      @Header("content_type") String contentType,
                      @Header("seqno") String seqNo,
                      @Header("filesize") String fileSize,
                      @Body TypedFile file);

    /**
     * Every value goes in the query string. userId is the account's user ID, sessionId the
     * big-file session.
     */
    @POST("/ndriveUpload")
    Response uploadNdriveFile(@Query("filename") String fileName,
                              @Query("filesize") long fileSize,
                              @Query("seqno") int seqNo,
                              @Query("idcno") int idcNo,
                              @Query("userId") String userId,
                              @Query("useridx") int userIdx,
                              @Query("ownerid") String ownerId,
                              @Query("subpath") String subPath,
                              @Query("owneridx") int ownerIdx,
                              @Query("shareno") String shareNo,
                              @Query("filepath") String filePath,
                              @Query("sessionId") String sessionId,
                              @Query("content_type") String contentType);
}
