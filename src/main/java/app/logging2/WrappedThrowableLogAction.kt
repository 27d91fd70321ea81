package app.logging2

import com.navercorp.nid.core.nelo.domain.usecase.NidNelo

internal class WrappedThrowableLogAction(
    private val tag: String,
    private val message: String,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        // Wrapping keeps the original throwable reachable as the new Exception's cause.
        NidNelo.repository.error(tag + "::" + message, Exception(cause))
    }
}
