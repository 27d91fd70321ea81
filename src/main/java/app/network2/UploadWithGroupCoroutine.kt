/*
 * Wraps the web credential-verification call as a no-argument suspend function, forwarding token,
 * deviceId and body with a JSON content type.
 */
package app.network2

import okhttp3.RequestBody

class UploadWithGroupCoroutine(
    private val repository: ApiRepository,
    private val token: String,
    private val deviceId: String,
    private val body: RequestBody
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return repository.api.verifyCredentialFromWeb(
            "application/json",
            token,
            deviceId,
            body
        )
    }
}
