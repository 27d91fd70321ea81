/*
 * A contract that stores, checks and removes credentials keyed by an id, exposes a non-null token,
 * and declares an upload. upload is a Kotlin suspend function seen from Java: its result reaches
 * the trailing Continuation as a NidVerificationRequestResult. The nullable Object return carries
 * either that result or the coroutine suspension marker.
 */
package session;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import auth.nid.NidVerificationRequestResult;

public abstract interface SessionStore
{
	@NotNull
	public abstract String getToken();

	public abstract boolean hasCredentials(@NotNull final String id, @NotNull final String password);

	@Nullable
	public abstract Object upload(
			@NotNull final String inPath, @NotNull final String id, @NotNull final String password, @NotNull final String object,
			@NotNull final String session, @NotNull final RequestBody file, @NotNull final Continuation< ? super NidVerificationRequestResult > continuation);

	public abstract boolean removeCredentials(@NotNull final String id);
	public abstract void saveCredentials(@NotNull final String id, @NotNull final String token, @NotNull final String password);
}
