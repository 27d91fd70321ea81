/*
 * Converts text to and from an escaped string form and parses it. escape and unescape handle
 * quotes, backslashes and newlines. The parsers wrap any failure in DataException.
 */
package papago.webtranslator.utils

import com.google.gson.Gson
import exception.DataException
import java.lang.reflect.Type

fun String?.unescape(): String =
    if (isNullOrEmpty()) ""
    else this
        .trim('"', '"')
        .replace("\n", "\r\n")
        .replace(Regex("""\\([\\'"n])""")) { m ->
            when (val c = m.groupValues[1]) { "n" -> "\n"; else -> c }
        }

fun String?.escape(): String =
    if (isNullOrEmpty()) ""
    else this
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\"", "\\\"")
        .replace("\r\n", "\n")
        .replace("\n", "\\n")
        .replace("\r", "\\r")

@Throws(DataException::class)
fun String?.parseBooleanSafe(): Boolean =
    runCatching { this?.unescape()?.toBoolean() ?: false }
        .getOrElse { throw DataException }

@Throws(DataException::class)
fun String?.fromJsonMap(type: Type): Map<String, List<String>> {
    return runCatching {
        if (isNullOrEmpty()) emptyMap()
        else GsonProvider.gson.fromJson(unescape(), type) as Map<String, List<String>>
    }.onFailure {
        it.printStackTrace()
        throw DataException
    }.getOrThrow()
}

fun Gson.toJsonString(src: Any): String {
    val value = toJson(src)
    // An empty object comes back as "".
    return if (value == "{}") "" else value
}
