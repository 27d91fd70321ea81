package com.nhn.pwe.android.mail.core.write.store;

import retrofit.http.GET;

/**
 * The big-file server's address and an upload session ID, each answered as plain text.
 */
public interface MailWriteBigFileServerInfoRemoteStoreInterface {

    @GET("/getServer")
    String getBigFileServerAddress();

    @GET("/getSession")
    String getBigFileSessionID();
}
