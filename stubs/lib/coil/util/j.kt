/*
 * Stand-in for coil's internal Uri / Configuration helpers (coil.util's file facade -Utils), which
 * the app's mappers and keyer call under the shortened name j. Coil 2.7 is on the class path, but
 * these helpers are internal to it and can't be reached from here: a small replacement with the
 * three members the callers use, doing what coil's do.
 */
package coil.util

import android.content.res.Configuration
import android.net.Uri

object j {
    private const val ASSET_FILE_PATH_ROOT = "android_asset"

    /** Whether the URI is a "file:///android_asset/..." URI. */
    fun z(uri: Uri): Boolean =
        uri.scheme == "file" && n(uri) == ASSET_FILE_PATH_ROOT

    /** The URI's first path segment, or null when it has none. */
    fun n(uri: Uri): String? = uri.pathSegments.firstOrNull()

    /** The night-mode bits of the configuration's UI mode. */
    fun s(configuration: Configuration): Int =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
