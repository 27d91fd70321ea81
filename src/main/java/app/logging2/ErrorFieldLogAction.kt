package app.logging2

import com.navercorp.nid.core.nelo.domain.usecase.NidNelo

internal class ErrorFieldLogAction(
    private val tag: String,
    private val exception: Exception,
) {
    suspend operator fun invoke() {
        // The tag is sent on its own, with no "::" separator and no message.
        NidNelo.repository.error(tag, exception)
    }
}
