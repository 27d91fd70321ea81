/*
 * Wraps one registration-request call as a no-argument suspend function, forwarding token,
 * deviceId and uri with a form-urlencoded content type.
 */
package app.network2

class SendRequestCoroutine(
    private val repository: ApiRepository,
    private val token: String,
    private val deviceId: String,
    private val uri: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return repository.api.fetchRegistrationRequestJsonFromWeb(
            "application/x-www-form-urlencoded",
            token,
            deviceId,
            uri
        )
    }

}
