/*
 * Declares the passkey flow in two halves. The server half fetches registration or authentication
 * request JSON, verifies a credential, enrolls passkeys and checks eligibility. The device half
 * builds Credential Manager requests and runs credential retrieval or passkey creation for a
 * Context. Most server calls come in pairs: one keyed by serviceType or lang, and a FromWeb form
 * keyed by method and tokenHelp. createPublicKeyRequest yields the request type that createPasskey
 * takes, and a stored flag records whether a passkey login succeeded.
 */
package app.credential2;

import app.passkey.PasskeyException;

import android.content.Context;

import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialOption;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import passkey.AuthenticationRequestJson;
import passkey.EnrollPasskeyResult;
import passkey.PasskeyEligibility;
import passkey.RegistrationRequestJson;
import passkey.VerifyCredentialResult;

/** Credential API to support Passkey authentication. */
public interface CredentialApi {
    /**
     * Like every Continuation-taking method here, this is a Kotlin suspend function: it returns
     * the result at once or the suspension marker, in which case the result arrives through
     * continuation; failures are declared as PasskeyException.
     */
    Object verifyCredentialFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull RequestBody requestBody,
                                   @NotNull Continuation<? super VerifyCredentialResult> continuation) throws PasskeyException;
    Object enrollPasskeyCredentialsFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull RequestBody requestBody,
                                           @NotNull Continuation<? super EnrollPasskeyResult> continuation) throws PasskeyException;

    /**
     * Takes no arguments besides the continuation, unlike the FromWeb form, which needs method,
     * tokenHelp and username.
     */
    Object fetchRegistrationRequestJson(@NotNull Continuation<? super RegistrationRequestJson> continuation) throws PasskeyException;
    Object verifyCredential(@NotNull String serviceType, @NotNull RequestBody requestBody,
                            @NotNull Continuation<? super VerifyCredentialResult> continuation) throws PasskeyException;
    Object fetchRegistrationRequestJsonFromWeb(@NotNull String method, @NotNull String tokenHelp, @NotNull String username,
                                               @NotNull Continuation<? super RegistrationRequestJson> continuation) throws PasskeyException;


    /**
     * username and clicked may be null; the other parameters must be non-null.
     */
    Object fetchAuthenticationRequestJson(@NotNull String serviceType, @Nullable String username, @Nullable Boolean clicked,
                                          @NotNull Continuation<? super AuthenticationRequestJson> continuation) throws PasskeyException;


    /**
     * Declares no PasskeyException, unlike the other server calls, so its failures are not
     * signalled through that checked type.
     */
    Object getPasskeyEligibility(@NotNull String action, @NotNull Continuation<? super PasskeyEligibility> continuation);
    Object enrollPasskeyCredentials(@NotNull String lang, @NotNull RequestBody requestBody,
                                    @NotNull Continuation<? super EnrollPasskeyResult> continuation) throws PasskeyException;
    Object fetchAuthenticationRequestJsonFromWeb(@NotNull String method, @NotNull String tokenHelp,
                                                 @NotNull Continuation<? super AuthenticationRequestJson> continuation) throws PasskeyException;

    /**
     * Checks if a passkey login has succeeded on this device.
     *
     * @return `true` if the stored record says a passkey login succeeded, `false` otherwise.
     */
    boolean isPasskeySucceed();

    /**
     * Records whether a passkey login has succeeded.
     *
     * @param succeeded  `true` after a passkey login succeeded, `false` to clear the record.
     */
    void setPasskeySucceed(boolean succeeded);

    /**
     * Device-side call that takes a Context; unlike the server calls, it declares no checked
     * exception.
     */
    Object getCredential(@NotNull Context context, @NotNull GetCredentialRequest request,
                         @NotNull Continuation<? super GetCredentialResponse> continuation);


    /**
     * Turns request JSON into the request object that createPasskey accepts; the result is never
     * null.
     */
    @NotNull
    CreatePublicKeyCredentialRequest createPublicKeyRequest(@NotNull String requestJson);


    /**
     * clientDataHash may be null.
     */
    @NotNull
    CredentialOption createCredentialOption(@NotNull String requestJson, @Nullable byte[] clientDataHash);


    Object createPasskey(@NotNull Context context, @NotNull CreatePublicKeyCredentialRequest request,
                         @NotNull Continuation<? super CreatePublicKeyCredentialResponse> continuation);
}
