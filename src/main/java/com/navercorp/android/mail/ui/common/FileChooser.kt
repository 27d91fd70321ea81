/*
 * Lets a web page's file input pick documents through the system picker and returns the chosen
 * URIs to its callback. launch saves the callback and starts a chooser through the given launcher.
 * The host must then pass the activity result to onActivityResult, which builds a
 * FileChooserResult and dispatches it. Picked URIs get a persistable permission before the
 * callback receives them.
 */
package com.navercorp.android.mail.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import com.navercorp.android.mail.R

class FileChooser(private val context: Context) {

    /**
     * Set by launch and read by onActivityResult; while it is null, results are dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private fun createChooserIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            // Any MIME type is accepted, so the picker shows every openable document.
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("*/*"))
        }

        return Intent.createChooser(
            intent,
            context.getString(R.string.file_chooser_title)
        )
    }

    private fun dispatchResult(
        result: FileChooserResult,
        callback: ValueCallback<Array<Uri>>
    ) {
        when (result) {
            // A null value tells the page that no file was picked.
            FileChooserResult.Cancelled -> callback.onReceiveValue(null)
            is FileChooserResult.FileResult -> {
                // Read access, and write access where granted, is persisted so the URI stays usable after this result.
                persistUriPermission(result.uri)
                callback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
                )
            }

            is FileChooserResult.FilesResult -> {
                result.uris.forEach { persistUriPermission(it) }
                callback.onReceiveValue(result.uris.toTypedArray())
            }
        }
    }

    private fun persistUriPermission(uri: Uri) {
        try {
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            // Falls back to read-only when write access was not granted for this URI.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    fun onActivityResult(resultCode: Int, intent: Intent?) {
        val callback = filePathCallback ?: return
        val result = FileChooserResult.fromActivityResult(resultCode, intent)
        dispatchResult(result, callback)
    }

    fun launch(
        filePathCallback: ValueCallback<Array<Uri>>?,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val chooserIntent = createChooserIntent()
        this.filePathCallback = filePathCallback
        // With no launcher the callback is stored, but no chooser is shown.
        launcher?.launch(chooserIntent)
    }
}
