package app.logging2

import com.navercorp.nid.core.nelo.domain.usecase.NidNelo

internal class WrappedErrorLogAction(
    private val tag: String,
    private val message: String,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        // The Throwable is wrapped in a new Exception, and the original becomes its cause.
        NidNelo.repository.error(tag + "::" + message, Exception(cause))
    }
}
