/*
 * Declares one Retrofit GET, run as a suspend call, that returns a ProfileInfoModel, and exposes
 * the service code as a constant both on the interface and on its Companion.
 */
package com.navercorp.android.mail.data.network.api;

import app.profile.model.ProfileInfoModel;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface NaverProfileApi {
    @NotNull String SVC_CODE = "m_app_mail";
    // Qualified reference: the simple name would point at this field itself
    @NotNull
    NaverProfileApi.Companion Companion = NaverProfileApi.Companion.INSTANCE;

    /**
     * The svc value is written literally into the path, so changing SVC_CODE alone does not change
     * this request.
     */
    @GET("/getProfile?svc=m_app_mail")
    @NotNull
    Object getProfile(@NotNull Continuation<? super ProfileInfoModel> continuation);

    final class Companion {
        @NotNull
        public static final String SVC_CODE = "m_app_mail";
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
