/*
 * Turns a document picker's activity result into one of three outcomes: a single file from the
 * intent's data, several files from its clip data, or a cancel. A null intent, or an intent with
 * neither, counts as cancelled. When both are present, the single data URI wins.
 */
package com.navercorp.android.mail.ui.common

import android.content.Intent
import android.net.Uri

sealed interface FileChooserResult {
    data class FileResult(
        val resultCode: Int,
        val data: Intent,
        val uri: Uri
    ) : FileChooserResult {
        override fun toString(): String {
            return "File(resultCode=$resultCode, data=$data, uri=$uri)"
        }
    }

    data class FilesResult(
        val uris: List<Uri>
    ) : FileChooserResult {
        override fun toString(): String {
            return "Files(uris=$uris)"
        }
    }

    object Cancelled : FileChooserResult

    companion object {
        fun fromActivityResult(resultCode: Int, intent: Intent?): FileChooserResult {
            if (intent == null) return Cancelled

            val uri = intent.data
            val uris = getUris(intent)

            return when {
                uri != null -> FileResult(resultCode, intent, uri)
                uris != null -> FilesResult(uris)
                else -> Cancelled
            }
        }

        private fun getUris(intent: Intent): List<Uri>? {
            val clipData = intent.clipData ?: return null
            // Maps each clip item to its URI; an empty clip gives an empty list, not null.
            return (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        }
    }
}
