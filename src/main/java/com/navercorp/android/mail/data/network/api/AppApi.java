/*
 * Two body-less POST calls written as Retrofit suspend functions. The leading slash resolves each
 * path against the host of the base URL, and a non-2xx status is thrown rather than returned.
 */
package com.navercorp.android.mail.data.network.api;

import app.config2.ConfigurationResponse;
import app.config2.RefererResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.POST;

public interface AppApi {
    @POST("/json/option/app/getInit")
    @NotNull
    Object getAppInit(
            @NotNull Continuation<? super ConfigurationResponse> continuation
    );

    @POST("/json/checkLogin")
    @NotNull
    Object checkLogin(
            @NotNull Continuation<? super RefererResponse> continuation
    );
}
