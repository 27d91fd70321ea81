/*
 * Retrofit interface for passkey endpoints: authentication options and results, registration
 * options and results, and an eligibility check. Each call takes a Continuation and returns
 * Object, the Java form of a Kotlin suspend function, so a coroutine caller gets a retrofit
 * Response wrapping a DTO. Calls whose names end in FromWeb all use the path user2/help/passkey
 * and pass a method selector m with a token_help value. Content-Type goes in as a header argument,
 * and DefaultImpls supplies it: form encoding for the three option requests that send no body,
 * JSON for every other call.
 */
package app.passkey.api;

import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonFromWebResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.EnrollPasskeyResultResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.PasskeyEligibilityResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultFromWebResponse;
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PasskeyApi {
	
	/**
	 * Sends no body, only query values; Retrofit leaves a null username or clicked out of the URL.
	 */
	@POST("login/passkey/auth/options")
	Object fetchAuthenticationRequestJson(@Header("Content-Type") @NotNull String contentType,
                                          @Query("svctype") @NotNull String serviceType,
                                          @Query("username") @Nullable String username,
                                          @Query("clicked") @Nullable Boolean clicked,
                                          @NotNull Continuation<? super Response<AuthenticationRequestJsonResponse>> continuation);

	/**
	 * Shares its path with the other web calls, which the server tells apart by m; this one uses
	 * POST and has no body.
	 */
	@POST("user2/help/passkey")
	Object fetchAuthenticationRequestJsonFromWeb(@Header("Content-Type") @NotNull String contentType,
                                                 @Query("m") @NotNull String method,
                                                 @Query("token_help") @NotNull String tokenHelp,
                                                 @NotNull Continuation<? super Response<AuthenticationRequestJsonFromWebResponse>> continuation);

	/**
	 * Sends only the Content-Type header, with no query or body.
	 */
	@POST("nidweb/api/passkey/v1/registration/option")
	Object fetchRegistrationRequestJson(@Header("Content-Type") @NotNull String contentType,
                                        @NotNull Continuation<? super Response<RegistrationRequestJsonResponse>> continuation);

	/**
	 * Unlike the other web calls this is a GET, and username is required here rather than
	 * nullable.
	 */
	@GET("user2/help/passkey")
	Object fetchRegistrationRequestJsonFromWeb(@Header("Content-Type") @NotNull String contentType,
                                               @Query("m") @NotNull String method,
                                               @Query("token_help") @NotNull String tokenHelp,
                                               @Query("username") @NotNull String username,
                                               @NotNull Continuation<? super Response<RegistrationRequestJsonResponse>> continuation);

	/**
	 * The action value is required and sent as given in the query string.
	 */
	@GET("nidweb/api/passkey/v1/nudge/target")
	Object getPasskeyEligibility(@Header("Content-Type") @NotNull String contentType,
                                 @Query("action") @NotNull String action,
                                 @NotNull Continuation<? super Response<PasskeyEligibilityResponse>> continuation);

	/**
	 * Posts the enrollment body to the shared web path; the result type is the same as for
	 * enrollPasskeyCredentials.
	 */
	@POST("user2/help/passkey")
	Object enrollPasskeyCredentialsFromWeb(@Header("Content-Type") @NotNull String contentType,
                                           @Query("m") @NotNull String method,
                                           @Query("token_help") @NotNull String tokenHelp,
                                           @Body @NotNull RequestBody requestBody,
                                           @NotNull Continuation<? super Response<EnrollPasskeyResultResponse>> continuation);

	/**
	 * lang travels in the query string while the credential data goes in the request body.
	 */
	@POST("nidweb/api/passkey/v1/registration/result")
	Object enrollPasskeyCredentials(@Header("Content-Type") @NotNull String contentType,
                                    @Query("lang") @NotNull String lang,
                                    @Body @NotNull RequestBody requestBody,
                                    @NotNull Continuation<? super Response<EnrollPasskeyResultResponse>> continuation);

	/**
	 * Web counterpart of verifyCredential, using the shared path with m and token_help instead of
	 * svctype.
	 */
	@POST("user2/help/passkey")
	Object verifyCredentialFromWeb(@Header("Content-Type") @NotNull String contentType,
                                   @Query("m") @NotNull String method,
                                   @Query("token_help") @NotNull String tokenHelp,
                                   @Body @NotNull RequestBody requestBody,
                                   @NotNull Continuation<? super Response<VerifyCredentialResultFromWebResponse>> continuation);

	/**
	 * Posts the credential body with svctype in the query string.
	 */
	@POST("login/passkey/auth/result")
	Object verifyCredential(@Header("Content-Type") @NotNull String contentType,
                            @Query("svctype") @NotNull String serviceType,
                            @Body @NotNull RequestBody requestBody,
                            @NotNull Continuation<? super Response<VerifyCredentialResultResponse>> continuation);

	/**
	 * Helpers for Kotlin default arguments. Only bit 0 of mask is read: when set, contentType was
	 * not given and the default replaces it, e.g. mask 1 substitutes and mask 0 passes the
	 * caller's value through. A non-null superCallMarker marks a super call, which is rejected.
	 */
	final class DefaultImpls {
		/**
		 * Only contentType may change; serviceType, username, clicked and the continuation are
		 * passed through untouched.
		 */
		public static Object fetchAuthenticationRequestJsonDefault(PasskeyApi instance, String contentType, String serviceType, String username, Boolean clicked, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAuthenticationRequestJson");
			}
			// Option fetches default to form encoding, as they carry their data in the query
			// string.
			if ((mask & 1) != 0) contentType = "application/x-www-form-urlencoded";
			return instance.fetchAuthenticationRequestJson(contentType, serviceType, username, clicked, continuation);
		}

		public static Object fetchAuthenticationRequestJsonFromWebDefault(PasskeyApi instance, String contentType, String method, String tokenHelp, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAuthenticationRequestJson");
			}
			// The same form-encoding default applies to the web option fetch.
			if ((mask & 1) != 0) contentType = "application/x-www-form-urlencoded";
			return instance.fetchAuthenticationRequestJsonFromWeb(contentType, method, tokenHelp, continuation);
		}

		public static Object fetchRegistrationRequestJsonDefault(PasskeyApi instance, String contentType, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchRegistrationRequestJson");
			}
			// Registration options use the form default too, since this call sends no body.
			if ((mask & 1) != 0) contentType = "application/x-www-form-urlencoded";
			return instance.fetchRegistrationRequestJson(contentType, continuation);
		}

		public static Object fetchRegistrationRequestJsonFromWebDefault(PasskeyApi instance, String contentType, String method, String tokenHelp, String username, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchRegistrationRequestJson");
			}
			// The web registration fetch keeps the form default even though it is a GET.
			if ((mask & 1) != 0) contentType = "application/x-www-form-urlencoded";
			return instance.fetchRegistrationRequestJsonFromWeb(contentType, method, tokenHelp, username, continuation);
		}

		public static Object enrollPasskeyCredentialsFromWebDefault(PasskeyApi instance, String contentType, String method, String tokenHelp, RequestBody requestBody, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enrollPasskeyCredentials");
			}
			// Calls that carry a RequestBody default to JSON.
			if ((mask & 1) != 0) contentType = "application/json";
			return instance.enrollPasskeyCredentialsFromWeb(contentType, method, tokenHelp, requestBody, continuation);
		}

		public static Object enrollPasskeyCredentialsDefault(PasskeyApi instance, String contentType, String lang, RequestBody requestBody, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enrollPasskeyCredentials");
			}
			// Same JSON default for the non-web enrollment call; lang and requestBody pass
			// through.
			if ((mask & 1) != 0) contentType = "application/json";
			return instance.enrollPasskeyCredentials(contentType, lang, requestBody, continuation);
		}

		public static Object getPasskeyEligibilityDefault(PasskeyApi instance, String contentType, String action, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPasskeyEligibility");
			}
			// Eligibility defaults to JSON even though it sends no body.
			if ((mask & 1) != 0) contentType = "application/json";
			return instance.getPasskeyEligibility(contentType, action, continuation);
		}

		public static Object verifyCredentialFromWebDefault(PasskeyApi instance, String contentType, String method, String tokenHelp, RequestBody requestBody, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: verifyCredential");
			}
			// JSON default for web verification; method, tokenHelp and requestBody pass through.
			if ((mask & 1) != 0) contentType = "application/json";
			return instance.verifyCredentialFromWeb(contentType, method, tokenHelp, requestBody, continuation);
		}

		public static Object verifyCredentialDefault(PasskeyApi instance, String contentType, String serviceType, RequestBody requestBody, Continuation continuation, int mask, Object superCallMarker) {
			if (superCallMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: verifyCredential");
			}
			// JSON default for verification; serviceType and requestBody are forwarded unchanged.
			if ((mask & 1) != 0) contentType = "application/json";
			return instance.verifyCredential(contentType, serviceType, requestBody, continuation);
		}
	}
}
