/*
 * Wraps a credential-verification call as a no-argument suspend function, sending token and body
 * as JSON.
 */
package app.network2

import okhttp3.RequestBody

class UploadCoroutine(
    private val repository: ApiRepository,
    private val token: String,
    private val body: RequestBody
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return repository.api.verifyCredential("application/json", token, body)
    }
}
