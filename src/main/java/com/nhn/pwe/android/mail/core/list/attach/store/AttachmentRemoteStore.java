package com.nhn.pwe.android.mail.core.list.attach.store;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * A Retrofit interface on the attachment adapter: the thumbnail of one attached image, scaled
 * to fit width x height. The attachment is named by its mail, MIME part and byte range; the raw
 * image bytes come back in the response body.
 */
public interface AttachmentRemoteStore {

    @GET("/thumbnail")
    Response getAttachmentThumbnail(@Query("mailSN") int mailSN,
                                    @Query("mimeSN") String mimeSN,
                                    @Query("width") int width,
                                    @Query("height") int height,
                                    @Query("contentOffset") int contentOffset,
                                    @Query("contentSize") long contentSize,
                                    @Query("contentType") String contentType);
}
