/*
 * Reports a Throwable at error level after wrapping it in a new Exception, its text joined as
 * "tag::message".
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class WrappedThrowableLogAction(
    private val tag: String,
    private val message: String,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag + "::" + message, Exception(cause))
    }
}
