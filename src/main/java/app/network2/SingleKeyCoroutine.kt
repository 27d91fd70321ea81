/*
 * Wraps the passkey-eligibility call for one device as a no-argument suspend function returning
 * Any?.
 */
package app.network2

class SingleKeyCoroutine(
    private val repository: ApiRepository,
    private val deviceId: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return repository.api.getPasskeyEligibility("application/json", deviceId)
    }
}
