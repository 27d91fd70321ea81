/*
 * Helpers for reading only a cursor's first row and for querying a ContentResolver by Uri alone.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

inline fun <T> Cursor?.mapFirstRow(cursorToDataMap: (Cursor) -> T): T? {
    // Returns null for a null or empty cursor; use closes the cursor on every path.
    return this?.use { return if (it.moveToFirst()) cursorToDataMap(it) else null }
}

/**
 * The five-argument call inside resolves to the ContentResolver member, because members take
 * precedence over extensions.
 */
fun ContentResolver.query(
    uri: Uri,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
): Cursor? = query(uri, projection, selection, selectionArgs, sortOrder)
