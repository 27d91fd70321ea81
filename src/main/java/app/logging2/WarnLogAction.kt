/*
 * Sends one warning entry to the shared repository, its text being tag and message joined with
 * "::".
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class WarnLogAction(
    private val tag: String,
    private val message: String,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).warn(tag + "::" + message)
    }
}
