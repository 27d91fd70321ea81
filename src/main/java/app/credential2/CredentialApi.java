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
     * Suspend-style: the result reaches the continuation, and the returned Object is that result
     * or a suspension marker.
     */
    Object uploadRequest(@NotNull String p0, @NotNull String p1, @NotNull RequestBody p2,
                         @NotNull Continuation<? super VerifyCredentialResult> p3) throws PasskeyException;
    Object uploadResource(@NotNull String p0, @NotNull String p1, @NotNull RequestBody p2,
                          @NotNull Continuation<? super EnrollPasskeyResult> p3) throws PasskeyException;

    /**
     * Takes no request arguments, only the continuation.
     */
    Object fetchStatus(@NotNull Continuation<? super RegistrationRequestJson> p0) throws PasskeyException;
    Object sendRequest(@NotNull String p0, @NotNull RequestBody p1,
                       @NotNull Continuation<? super VerifyCredentialResult> p2) throws PasskeyException;
    Object queryStatus(@NotNull String p0, @NotNull String p1, @NotNull String p2,
                       @NotNull Continuation<? super RegistrationRequestJson> p3) throws PasskeyException;


    /**
     * p1 and p2 may be null; the other parameters must be non-null.
     */
    Object fetchRecord(@NotNull String p0, @Nullable String p1, @Nullable Boolean p2,
                       @NotNull Continuation<? super AuthenticationRequestJson> p3) throws PasskeyException;


    /**
     * Unlike the other network calls here, declares no PasskeyException.
     */
    Object fetchInfo(@NotNull String p0, @NotNull Continuation<? super PasskeyEligibility> p1);
    Object sendPayload(@NotNull String p0, @NotNull RequestBody p1,
                       @NotNull Continuation<? super EnrollPasskeyResult> p2) throws PasskeyException;
    Object fetchDetail(@NotNull String p0, @NotNull String p1,
                       @NotNull Continuation<? super AuthenticationRequestJson> p2) throws PasskeyException;

    /**
     * Checks if passkey authentication is enabled.
     *
     * @return `true` if passkey authentication is enabled, `false` otherwise.
     */
    boolean isEnabled();

    /**
     * Sets whether passkey authentication is enabled.
     *
     * @param p0  `true` to enable passkey authentication, `false` to disable it.
     */
    void setEnabled(boolean p0);

    /**
     * Declares no checked exceptions, unlike CredentialManagerApi.getCredential.
     */
    Object getCredential(@NotNull Context p0, @NotNull GetCredentialRequest p1,
                         @NotNull Continuation<? super GetCredentialResponse> p2);


    @NotNull
    CreatePublicKeyCredentialRequest createPublicKeyRequest(@NotNull String p0);


    /**
     * p1 may be null.
     */
    @NotNull
    CredentialOption createCredentialOption(@NotNull String p0, @Nullable byte[] p1);


    /**
     * Declares no checked exceptions, unlike CredentialManagerApi.createPasskey.
     */
    Object createPasskey(@NotNull Context p0, @NotNull CreatePublicKeyCredentialRequest p1,
                         @NotNull Continuation<? super CreatePublicKeyCredentialResponse> p2);
}
