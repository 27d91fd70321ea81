package com.nhn.pwe.android.mail.core.setting.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Settings calls of the mail server for the external (POP3) mailboxes.
 */
public interface MailSettingRemoteStore {

    /**
     * The external mailboxes with their last sync status, and whether an import is still running.
     */
    @POST("/json/pop3/list")
    MailSettingRemoteModel.ExternalMailRemoteMail getExternalFolder() throws MailException;

    /**
     * Starts importing the mailboxes given as pop3Sn values, each followed by ';'.
     */
    @FormUrlEncoded
    @POST("/json/pop3/import")
    Result requestImportExternalFolder(@Field("pop3SnList") String pop3SnList) throws MailException;
}
