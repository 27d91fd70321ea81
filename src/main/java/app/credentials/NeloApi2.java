/*
 * Lists the passkey server calls as Kotlin suspend functions with Continuation parameters:
 * fetching registration and authentication request JSON, verifying a credential, enrolling
 * passkeys and checking eligibility. Its methods match the server half of CredentialApi by name
 * and parameters but declare no checked exceptions. It has no Credential Manager or stored-flag
 * methods.
 */
package app.credentials;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import passkey.AuthenticationRequestJson;
import passkey.EnrollPasskeyResult;
import passkey.PasskeyEligibility;
import passkey.RegistrationRequestJson;
import passkey.VerifyCredentialResult;

/**
 * Each method returns its result directly or the suspension marker, and in the second case the
 * result is then delivered through continuation.
 */
public interface NeloApi2 {
    Object verifyCredentialFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull RequestBody requestBody,
                                   @NotNull Continuation<? super VerifyCredentialResult> continuation);
    Object enrollPasskeyCredentialsFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull RequestBody requestBody,
                                           @NotNull Continuation<? super EnrollPasskeyResult> continuation);


    Object fetchRegistrationRequestJson(@NotNull Continuation<? super RegistrationRequestJson> continuation);
    Object verifyCredential(@NotNull String serviceType, @NotNull RequestBody requestBody,
                            @NotNull Continuation<? super VerifyCredentialResult> continuation);
    /**
     * FromWeb form of fetchRegistrationRequestJson: it needs method, tokenHelp and a username,
     * while the plain form takes none.
     */
    Object fetchRegistrationRequestJsonFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull String username,
                                               @NotNull Continuation<? super RegistrationRequestJson> continuation);


    /**
     * username and clicked may be null; every other parameter must be non-null.
     */
    Object fetchAuthenticationRequestJson(@NotNull String serviceType, @Nullable String username, @Nullable Boolean clicked,
                                          @NotNull Continuation<? super AuthenticationRequestJson> continuation);


    Object getPasskeyEligibility(@NotNull String action, @NotNull Continuation<? super PasskeyEligibility> continuation);
    /**
     * Keyed by lang, whereas enrollPasskeyCredentialsFromWeb is keyed by method and tokenHelp;
     * both send a RequestBody.
     */
    Object enrollPasskeyCredentials(@NotNull String lang, @NotNull RequestBody requestBody,
                                    @NotNull Continuation<? super EnrollPasskeyResult> continuation);
    Object fetchAuthenticationRequestJsonFromWeb(@NotNull String method, @NotNull String tokenHelp,
                                                 @NotNull Continuation<? super AuthenticationRequestJson> continuation);
}
