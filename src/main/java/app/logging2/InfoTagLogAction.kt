/*
 * Sends the tag alone as one info entry, with no separator or message added.
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class InfoTagLogAction(
    private val tag: String,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).info(tag)
    }
}
