/*
 * Two GET suspend calls at root-relative paths whose responses are returned as String, so a
 * converter that can produce a String from the body must be registered.
 */
package com.navercorp.android.mail.data.network.api;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface SessionApi {
    @GET("/getServer")
    @NotNull
    Object getServer(
        @NotNull Continuation<? super String> continuation
    );

    @GET("/getSession")
    @NotNull
    Object getSession(
        @NotNull Continuation<? super String> continuation
    );
}
