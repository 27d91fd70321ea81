/*
 * Looks up metadata for a content URI through the application's ContentResolver, querying only the
 * openable display name and size columns, and returns the display name.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileLocalDataSource @Inject constructor(
    @ApplicationContext val context: Context,
) {
    private val contentResolver: ContentResolver
        get() = context.contentResolver

    private fun queryFileMeta(uri: Uri): Cursor? =
        contentResolver.query(
            uri,
            arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
            ),
            null,
            null,
            null
        )

    /**
     * Returns null when the query gives no cursor, no row or a null name; column 0 is DISPLAY_NAME
     * by the projection order in queryFileMeta, and use closes the cursor.
     */
    fun getFileName(uri: Uri): String? =
        queryFileMeta(uri)?.use { cursor ->
            cursor.takeIf { it.moveToFirst() }
                ?.takeUnless { it.isNull(0) }
                ?.getString(0)
        }
}
