package com.navercorp.nid.core.nelo.domain.repository

import com.navercorp.nid.nelo.NeloException
import org.json.JSONObject

/**
 * The log collector's repository: one call a log level, each with the device's default fields.
 * It serves NidNelo's reports (nelo.NeloRepository) by putting the tag before the message.
 */
interface NeloRepository : nelo.NeloRepository {
    suspend fun debug(msg: String)

    suspend fun info(msg: String)

    suspend fun warn(msg: String)

    suspend fun error(message: String, throwable: Exception?)

    fun defaultField(): JSONObject

    override suspend fun sendDebug(tag: String, message: String) = debug("$tag: $message")

    override suspend fun sendInfo(tag: String, message: String) = info("$tag: $message")

    override suspend fun sendInfoFields(message: String, field: Map<String, Any>) =
        info("$message, ${JSONObject(field)}")

    override suspend fun sendError(tag: String, message: String, throwable: Throwable) =
        error("$tag: $message", throwable as? Exception ?: Exception(throwable))

    override suspend fun sendError(message: String, exception: NeloException) =
        error("$message, exception: ${exception.exceptionMessage}, stackTrace: ${exception.stackTrace}", null)
}
