/*
 * Reports an exception at error level, its text formed as tag, then "::", then message, for
 * example "Net::timeout".
 */
package app.logging2

import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.nelo.NidNelo

internal class ErrorLogAction(
    private val tag: String,
    private val message: String,
    private val exception: Exception,
) {
    suspend operator fun invoke() {
        (NidNelo.repository as NeloRepository).error(tag + "::" + message, exception)
    }
}
