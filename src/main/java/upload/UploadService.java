/*
 * Declares on its own the same suspending upload signature as SessionStore. Java callers pass a
 * Continuation for the NidVerificationRequestResult and may get back the suspension marker instead
 * of the result.
 */
package upload;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import auth.nid.NidVerificationRequestResult;

public abstract interface UploadService
{
	@Nullable
	public abstract Object upload(
			@NotNull final String inPath, @NotNull final String id, @NotNull final String password, @NotNull final String object,
			@NotNull final String session, @NotNull final RequestBody file, @NotNull final Continuation< ? super NidVerificationRequestResult > continuation);
}
