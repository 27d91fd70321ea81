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
 * Every method is suspend-style: the last parameter is the continuation that receives the typed
 * result.
 */
public interface NeloApi2 {
    Object uploadRequest(@NotNull String p0, @NotNull String p1, @NotNull RequestBody p2,
                         @NotNull Continuation<? super VerifyCredentialResult> p3);
    Object uploadResource(@NotNull String p0, @NotNull String p1, @NotNull RequestBody p2,
                          @NotNull Continuation<? super EnrollPasskeyResult> p3);


    /**
     * Takes no request arguments, only the continuation.
     */
    Object fetchStatus(@NotNull Continuation<? super RegistrationRequestJson> p0);
    Object sendRequest(@NotNull String p0, @NotNull RequestBody p1,
                       @NotNull Continuation<? super VerifyCredentialResult> p2);
    Object queryStatus(@NotNull String p0, @NotNull String p1, @NotNull String p2,
                       @NotNull Continuation<? super RegistrationRequestJson> p3);


    /**
     * p1 and p2 may be null; every other parameter must be non-null.
     */
    Object fetchRecord(@NotNull String p0, @Nullable String p1, @Nullable Boolean p2,
                       @NotNull Continuation<? super AuthenticationRequestJson> p3);


    /**
     * Only call here with a single string argument.
     */
    Object fetchInfo(@NotNull String p0, @NotNull Continuation<? super PasskeyEligibility> p1);
    Object sendPayload(@NotNull String p0, @NotNull RequestBody p1,
                       @NotNull Continuation<? super EnrollPasskeyResult> p2);
    Object fetchDetail(@NotNull String p0, @NotNull String p1,
                       @NotNull Continuation<? super AuthenticationRequestJson> p2);
}
