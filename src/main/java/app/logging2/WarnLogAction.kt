package app.logging2

import com.navercorp.nid.core.nelo.domain.usecase.NidNelo

internal class WarnLogAction(
    private val tag: String,
    private val message: String,
) {
    suspend operator fun invoke() {
        // The warning text uses "tag::message", e.g. "Net::timeout".
        NidNelo.repository.warn(tag + "::" + message)
    }
}
