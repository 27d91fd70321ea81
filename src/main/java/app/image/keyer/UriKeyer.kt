package app.image.keyer

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options
import coil.util.j

class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        // Resource URIs also key on the current configuration, so results under different
        // configurations stay separate.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            data.toString() + '-' + j.s(options.context.resources.configuration)
        } else {
            data.toString()
        }
    }
}
