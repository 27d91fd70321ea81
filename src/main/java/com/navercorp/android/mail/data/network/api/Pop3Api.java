/*
 * Two POST suspend calls for POP3 mail. listPop3 is body-less and returns an
 * ExternalMailRemoteMail model. importPop3 posts pop3SnList as one form field, which the caller
 * must join beforehand and which is dropped when null.
 */
package com.navercorp.android.mail.data.network.api;

import app.error2.MailResponse;
import app.settings.model.ExternalMailRemoteMail;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Pop3Api {
    @FormUrlEncoded
    @POST("/json/pop3/import")
    @NotNull
    Object importPop3(
            @Field("pop3SnList") @Nullable String pop3SnList,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @POST("/json/pop3/list")
    @NotNull
    Object listPop3(
            @NotNull Continuation<? super ExternalMailRemoteMail> continuation
    );
}
