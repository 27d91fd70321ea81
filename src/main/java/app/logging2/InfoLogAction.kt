/*
 * Sends one info entry, built by string template as tag, "::" and message, to the shared
 * repository.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class InfoLogAction(
    private val tag: String,
    private val message: String,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository)
            .info("$tag::${message}")
    }
}
