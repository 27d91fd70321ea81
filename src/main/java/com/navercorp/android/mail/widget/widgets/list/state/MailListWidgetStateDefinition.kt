/*
 * Persists each list widget's state in a Jetpack DataStore file, named from a fixed prefix and
 * Glance's file key. The nested serializer writes the state as JSON and reads it back. When the
 * stored JSON cannot be decoded, it falls back to Loading, so the widget starts in its loading
 * state.
 */
package com.navercorp.android.mail.widget.widgets.list.state

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition
import com.navercorp.android.mail.util.MailLogger
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Stores each list widget's [MailListWidgetState] as JSON in its own file, as
 * MailWidgetStateDefinition does for the unread-count widget.
 */
object MailListWidgetStateDefinition : GlanceStateDefinition<MailListWidgetState> {
    private const val DATA_STORE_FILENAME = "widget_mail_list"

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<MailListWidgetState> {
        return DataStoreFactory.create(
            serializer = MailListWidgetStateSerializer,
            produceFile = { getLocation(context, fileKey) }
        )
    }

    override fun getLocation(context: Context, fileKey: String): File {
        // The key follows a dash: key "abc" gives the file widget_mail_list-abc in the app's
        // datastore directory.
        return context.dataStoreFile("${DATA_STORE_FILENAME}-${fileKey}")
    }

    object MailListWidgetStateSerializer : Serializer<MailListWidgetState> {
        /**
         * DataStore also reports this value while no file exists yet.
         */
        override val defaultValue: MailListWidgetState = MailListWidgetState.Loading()

        override suspend fun readFrom(input: InputStream): MailListWidgetState {
            return try {
                // The whole stream is read into one string first. coerceInputValues lets a field
                // with a default take that default when the JSON holds null or an unknown enum
                // value for it.
                Json { coerceInputValues = true }.decodeFromString(MailListWidgetState.serializer(), input.readBytes().decodeToString())
            } catch (e: SerializationException) {
                // Only a SerializationException is turned into the default; other read errors pass
                // on to DataStore.
                MailLogger.error("MailListWidgetSerializer", "Deserialization failed, returning default: ${e.message}")
                defaultValue
            }
        }

        override suspend fun writeTo(t: MailListWidgetState, output: OutputStream) {
            // use closes the stream after the write, also when encoding throws.
            output.use {
                it.write(Json.encodeToString(MailListWidgetState.serializer(), t).encodeToByteArray())
            }
        }
    }
}
