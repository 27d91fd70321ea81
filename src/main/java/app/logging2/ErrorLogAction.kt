package app.logging2

import com.navercorp.nid.core.nelo.domain.usecase.NidNelo

internal class ErrorLogAction(
    private val tag: String,
    private val message: String,
    private val exception: Exception,
) {
    suspend operator fun invoke() {
        // Same "tag::message" layout as the other actions, with the exception passed unchanged.
        NidNelo.repository.error(tag + "::" + message, exception)
    }
}
