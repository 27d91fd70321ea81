/*
 * Reports a Throwable at error level under the bare tag, after wrapping it as the cause of a new
 * Exception.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class ErrorTagLogAction(
    private val tag: String,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag, Exception(cause))
    }
}
