package com.nhn.pwe.android.mail.core.list.attach.store;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * A Retrofit interface on the document thumbnail adapter: the first page of an attached document
 * rendered as an image. The service fetches the document itself from url; the query names are
 * those ThumbnailUtils builds for the same service.
 */
public interface DocAttachmentRemoteStore {

    @GET("/doc/thumbnail")
    Response getDocAttachmentThumbnail(@Query("sourceId") String sourceId,
                                       @Query("url") String url,
                                       @Query("maxWidth") int maxWidth,
                                       @Query("maxHeight") int maxHeight,
                                       @Query("type") String type);
}
