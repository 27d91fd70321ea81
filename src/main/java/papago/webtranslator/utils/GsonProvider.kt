/*
 * Holds one shared Gson that leaves HTML characters such as < unescaped.
 */
package papago.webtranslator.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
val gson: Gson = GsonBuilder()
    .disableHtmlEscaping()
    .create()
}
