/*
 * Retrofit service whose suspend fetchOAuth sends a GET to /naver.oauth with params as the query
 * string. It returns the Response wrapper, so status and body can both be read.
 */
package app.network3;

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * OAuth service.
 */
public interface OAuthService {
    @GET("/naver.oauth")
    @Headers("Content-Type: application/json")
    @Nullable
    Object fetchOAuth(@QueryMap @NotNull Map<String, String> params,
                      @NotNull Continuation<? super Response<NidWebBrowserOAuthResponse>> continuation);
}
