/*
 * Builds an ImageItem for a content Uri by querying it through the ContentResolver.query extension
 * and reading the first row. The item takes its modified date and MIME type from that row and the
 * orientation from the caller. The cursor is closed by use on every return.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.internal.StabilityInferred
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class ImageLoader @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    @SuppressLint("SuspiciousIndentation")
    fun queryImageInfo(uri: Uri, orientation: Int): ImageItem? {
        // Yields null when the query returns no cursor or the cursor has no first row.
        return context.contentResolver.query(uri)
            ?.use { cursor ->
                if (!cursor.moveToFirst()) return null

                try {
                    // A missing column gives index -1, so the date falls back to 0 and the MIME
                    // type to image/jpeg.
                    val date = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                        .takeIf { it >= 0 }?.let(cursor::getLong) ?: 0

                    val mimeType = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                        .takeIf { it >= 0 }?.let(cursor::getString)
                        ?: "image/jpeg"

                    return ImageItem(
                        -1,
                        -1,
                        uri,
                        mimeType,
                        date,
                        orientation,
                    )
                } catch (e: Exception) {
                    return null
                }
            }
    }
}
