/*
 * Keeps each Glance widget's MailSimpleWidgetState as JSON in its own DataStore file. Glance
 * passes a file key to getDataStore, which builds a DataStore whose file path comes from
 * getLocation. The nested serializer turns the state into JSON bytes and back. A failed read gives
 * back the Loading default instead of throwing.
 */
package com.navercorp.android.mail.widget.widgets.simple.state

import android.content.Context
import androidx.datastore.dataStoreFile
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.glance.state.GlanceStateDefinition
import com.navercorp.android.mail.util.MailLogger
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object MailWidgetStateDefinition : GlanceStateDefinition<MailSimpleWidgetState> {
    private const val DATA_STORE_FILENAME = "widget_mail_simple"

    override suspend fun getDataStore(
        context: Context,
        fileKey: String,
    ): DataStore<MailSimpleWidgetState> {
        return DataStoreFactory.create(
            serializer = MailWidgetStateSerializer,
            produceFile = { getLocation(context, fileKey) }
        )
    }

    override fun getLocation(context: Context, fileKey: String): File {
        // Key "42" gives "widget_mail_simple-42" in the app's datastore directory.
        return context.dataStoreFile("${DATA_STORE_FILENAME}-${fileKey}")
    }

    object MailWidgetStateSerializer : Serializer<MailSimpleWidgetState> {
        /**
         * Used when no file exists yet and after any failed read.
         */
        override val defaultValue = MailSimpleWidgetState.Loading()

        private fun JsonBuilder.configureJson() {
            // Makes null or unknown enum values in stored JSON fall back to the property's default
            // instead of failing to decode.
            coerceInputValues = true
        }

        override suspend fun readFrom(input: InputStream): MailSimpleWidgetState {
            return try {
                Json { configureJson() }.decodeFromString(MailSimpleWidgetState.serializer(), input.readBytes().decodeToString())

            } catch (e: SerializationException) {
                // Serialization error
                MailLogger.error("MailListWidgetSerializer", "Deserialization failed, returning default: ${e.message}")
                defaultValue
            } catch (e: Exception) {
                // Handling other errors
                MailLogger.error("MailListWidgetSerializer", "Unexpected error reading state: ${e.message}")
                defaultValue
            }
        }

        override suspend fun writeTo(t: MailSimpleWidgetState, output: OutputStream) {
            output.use {
                // Encoding uses the plain Json, since coerceInputValues only matters when
                // decoding.
                it.write(Json.encodeToString(MailSimpleWidgetState.serializer(), t).encodeToByteArray())
            }
        }
    }
}
