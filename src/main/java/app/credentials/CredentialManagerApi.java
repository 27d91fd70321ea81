/*
 * Wraps Credential Manager calls for passkeys behind an enabled flag that callers can read and
 * set. Builders turn a JSON string, or a type plus optional data, into a creation request or a
 * credential option. Two suspend calls then run retrieval and passkey creation for a Context.
 */
package app.credentials;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialOption;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

/** Credential Manager API provider for passkey authentication. */
public interface CredentialManagerApi {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Suspend call that may return null and may throw NameNotFoundException or JSONException.
     */
    @Nullable
    Object getCredential(@NotNull Context context, @NotNull GetCredentialRequest request,
                         @NotNull Continuation<? super GetCredentialResponse> continuation)
            throws PackageManager.NameNotFoundException, JSONException;

    @NotNull
    CreatePublicKeyCredentialRequest createPublicKeyRequest(@NotNull String requestJson);

    @NotNull
    CredentialOption createCredentialOption(@NotNull String type, @Nullable byte[] data);

    /**
     * Like getCredential, this may throw NameNotFoundException, but it declares no JSONException.
     */
    @Nullable
    Object createPasskey(@NotNull Context context, @NotNull CreatePublicKeyCredentialRequest request,
                         @NotNull Continuation<? super CreatePublicKeyCredentialResponse> continuation)
            throws PackageManager.NameNotFoundException;
}
