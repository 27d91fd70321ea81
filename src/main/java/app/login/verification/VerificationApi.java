/*
 * Declares one Retrofit call that POSTs a body to the verification check path. It sends an
 * optional Cookie header and a User-Agent header, plus s, l and v query parameters. It is a Kotlin
 * suspend function, so the Continuation comes last and completes with a Response carrying a
 * VerificationRequestResult.
 */
package app.login.verification;

import com.navercorp.nid.login.ure.data.remote.dto.VerificationRequestResult;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface VerificationApi {
    @retrofit2.http.POST(value = "nidweb/api/v1/ure/check")
    public abstract Object checkVerification(@Nullable
    @retrofit2.http.Header(value = "Cookie")
    String sessionId, @NotNull
    @retrofit2.http.Header(value = "User-Agent")
    String userAgent, @NotNull
    @retrofit2.http.Query(value = "s")
    String service, @NotNull
    @retrofit2.http.Query(value = "l")
    String locale, @NotNull
    @retrofit2.http.Query(value = "v")
    String version, @NotNull
    @retrofit2.http.Body
    RequestBody requestBody, @NotNull
    kotlin.coroutines.Continuation<? super retrofit2.Response<VerificationRequestResult>> continuation);
}
