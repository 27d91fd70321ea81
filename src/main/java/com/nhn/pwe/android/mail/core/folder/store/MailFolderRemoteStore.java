package com.nhn.pwe.android.mail.core.folder.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.folder.model.FolderListModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface on the mail adapter for the account's folder list and for emptying a
 * folder. Every call is a form-encoded POST.
 */
public interface MailFolderRemoteStore {

    /**
     * Every real folder with its total and unread counts; the names of the system folders come
     * in userLocale.
     */
    @FormUrlEncoded
    @POST("/json/folder/list")
    FolderListModel getFolderList(@Field("userLocale") String userLocale) throws MailException;

    /**
     * Deletes every mail of the folder; deleteType "all" empties it whole.
     */
    @FormUrlEncoded
    @POST("/json/folder/empty/all")
    Result emptyFolder(@Field("folderSN") int folderSN,
                       @Field("deleteType") String deleteType) throws MailException;
}
