/*
 * Retrofit declaration that posts a form-encoded fid to the large-file info path relative to the
 * adapter's base URL and returns the parsed status synchronously.
 */
package com.nhn.pwe.android.mail.core.read.store;

import com.nhn.pwe.android.mail.core.read.model.BigfileStatus;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MailReadBigfileInfoRemoteStoreInterface {

    @POST("/bigfileupload/fileInfo.nhn")
    @FormUrlEncoded
    BigfileStatus getBigfileStatusInfo(@Field("fid") String fid);

}
