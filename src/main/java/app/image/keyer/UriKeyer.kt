/*
 * Builds Coil cache keys for Uri data; non-resource URIs key on their string alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.keyer

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options
import coil.util.nightMode

class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resource URIs can resolve to different drawables by theme, so appending the night
            // mode keeps light and dark variants apart.
            data.toString() + '-' + options.context.resources.configuration.nightMode
        } else {
            data.toString()
        }
    }
}
