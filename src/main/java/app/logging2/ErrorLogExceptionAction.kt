/*
 * Builds the error text as tag plus "::" plus message and passes it, with the exception, to the
 * shared repository.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class ErrorLogExceptionAction(
    private val tag: String,
    private val message: String,
    private val exception: Exception,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag + "::" + message, exception)
    }
}
