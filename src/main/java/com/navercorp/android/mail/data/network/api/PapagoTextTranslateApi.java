/*
 * Declares a form-encoded Retrofit POST that sends text along with source and target values for
 * translation. Because the result is wrapped in Response, a non-2xx reply comes back with its
 * status instead of throwing, so callers must check it.
 */
package com.navercorp.android.mail.data.network.api;

import translate.TranslateResponse;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PapagoTextTranslateApi {
    @FormUrlEncoded
    @POST("/naver_mailandroid/papago/n2mt/translate")
    @NotNull
    Object translate(
            @Field("source") @NotNull String source,
            @Field("target") @NotNull String target,
            @Field("text") @NotNull String text,
            @NotNull Continuation<? super Response<TranslateResponse>> continuation
    );
}
