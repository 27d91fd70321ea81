/*
 * Holds one image's id, bucket, content uri, MIME type, modification time and orientation;
 * toString prints each field by name.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.net.Uri

data class ImageItem(
    val id: Long,
    val bucketId: Int,
    val contentUri: Uri,
    val mimeType: String,
    val dateModified: Long,
    val orientation: Int,
) {
    override fun toString(): String {
        return "Image(id=$id, bucketId=$bucketId, contentUri=$contentUri, mimeType=$mimeType, dateModified=$dateModified, orientation=$orientation)"
    }
}
