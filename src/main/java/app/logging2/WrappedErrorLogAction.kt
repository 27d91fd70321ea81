/*
 * Wraps the Throwable as the cause of a new Exception, then reports it at error level with
 * "tag::message" text.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class WrappedErrorLogAction(
    private val tag: String,
    private val message: String,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag + "::" + message, Exception(cause))
    }
}
