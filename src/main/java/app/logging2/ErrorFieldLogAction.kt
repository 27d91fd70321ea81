/*
 * Reports an exception at error level under the bare tag, with no message text added to it.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class ErrorFieldLogAction(
    private val tag: String,
    private val exception: Exception,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag, exception)
    }
}
