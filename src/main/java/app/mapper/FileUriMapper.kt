@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.mapper

import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import coil.util.firstPathSegment
import coil.util.isAssetUri
import java.io.File

class FileUriMapper : Mapper<Uri, File> {
    // Only non-asset "file" (or scheme-less) URIs with an absolute path and at least one path segment apply
    private fun Uri.isFileUri(): Boolean {
        if (isAssetUri(this)) return false
        if (scheme != null && scheme != "file") return false
        return path.orEmpty().startsWith('/') && firstPathSegment != null
    }

    override fun map(data: Uri, options: Options): File? = when {
        data.isFileUri() -> {
            // A "file" URI contributes only its path; a scheme-less URI is already a path, so its
            // whole string becomes the File.
            if(data.scheme == "file") data.path?.let {
                File(data.path!!)
            }else File(data.toString())
        }
        else -> null
    }
}
