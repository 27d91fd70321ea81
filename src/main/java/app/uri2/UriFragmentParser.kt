package app.uri2

import android.net.Uri
import app.uri.UriData

object UriFragmentParser {
    private fun extractPackageName(uri: Uri): String? {
        val fragment = uri.fragment ?: return null

        // The fragment holds "key=value" entries separated by ';'
        return fragment
            .split(";")
            .mapNotNull { entry ->
                val parts = entry.split("=")
                // Entries without exactly one '=' are dropped, e.g. "a=b=c" or "flag". If
                // "package" repeats, the first match wins.
                if (parts.size == 2) parts[0] to parts[1] else null
            }
            .firstOrNull { (key, _) -> key == "package" }
            ?.second
    }
    /**
     * A null uri gives a null packageName, and url becomes the string "null".
     */
    fun parse(uri: Uri?): UriData =
        UriData(
            uri = uri,
            packageName = uri?.let { extractPackageName(it) },
            url = uri.toString()
        )
}
