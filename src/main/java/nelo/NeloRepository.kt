package nelo

import com.navercorp.nid.nelo.NeloException

/**
 * What NidNelo sends to the log collector: each report with the caller's tag.
 */
interface NeloRepository {
    suspend fun sendDebug(tag: String, message: String)

    suspend fun sendInfo(tag: String, message: String)

    suspend fun sendInfoFields(message: String, field: Map<String, Any>)

    suspend fun sendError(tag: String, message: String, throwable: Throwable)

    suspend fun sendError(message: String, exception: NeloException)
}
