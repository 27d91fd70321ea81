/*
 * Sends one debug entry to the shared repository, joining tag and message with "::", e.g.
 * "Auth::start".
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class DebugLogAction(
    private val tag: String,
    private val message: String,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository)
            .debug(tag + "::" + message)
    }
}
