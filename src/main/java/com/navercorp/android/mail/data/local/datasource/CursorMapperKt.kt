@file:JvmName("FileLocalDataSourceKt")

package com.navercorp.android.mail.data.local.datasource

import android.database.Cursor

// Maps the first row of the cursor, if any, and closes the cursor.
inline fun <T> mapFirstRow(cursor: Cursor?, cursorToDataMap: (Cursor) -> T): T? =
    cursor?.use { openCursor ->
        if (openCursor.moveToFirst()) {
            // The cursor is closed after return, so the mapper must copy values out and not keep
            // it.
            cursorToDataMap(openCursor)
        } else {
            // An empty cursor gives null, the same as a null cursor.
            null
        }
    }
