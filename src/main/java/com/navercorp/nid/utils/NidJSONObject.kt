/*
 * Wraps a nullable JSONObject so callers read fields without handling exceptions. A null or
 * malformed input string leaves json null, and every accessor then returns its fallback: the given
 * default, null, an empty collection, or true for isEmpty. When json is present, a missing key or
 * an unconvertible value raises JSONException inside the org.json getter, and the same fallback is
 * returned. org.json's own coercion still applies, so a stored string "5" satisfies
 * getIntOrDefault.
 */
package com.navercorp.nid.utils

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
@Keep
internal class NidJSONObject(str: String?) {
    /**
     * json is a public var, so callers can replace or null it after construction; every accessor
     * reads its current value.
     */
    var json: JSONObject? = if (str != null) {
        try {
            JSONObject(str)
        } catch (_: JSONException) {
            null
        }
    } else {
        null
    }

    fun getBooleanOrDefault(key: String, default: Boolean): Boolean {
        return json?.run {
            try {
                getBoolean(key)
            } catch (_: JSONException) {
                default
            }
        } ?: default
    }

    fun getIntOrDefault(key: String, default: Int): Int {
        return json?.run {
            try {
                getInt(key)
            } catch (_: JSONException) {
                default
            }
        } ?: default
    }

    fun getJSONArrayOrEmpty(key: String): JSONArray {
        return json?.run {
            try {
                // This getter catches any Throwable, not only JSONException.
                getJSONArray(key)
            } catch (e: Throwable) {
                JSONArray()
            }
        } ?: JSONArray()
    }

    fun getJSONObjectOrNull(key: String): NidJSONObject? {
        return json?.run {
            try {
                // The nested object is serialized and parsed again, so the result is a separate
                // wrapper; changes to it do not reach this object.
                NidJSONObject(getJSONObject(key).toString())
            } catch (_: JSONException) {
                null
            }
        }
    }

    /**
     * Because T is reified, the is-check works at runtime. Example: [1,"a",2] read as List<String>
     * gives ["a"].
     */
    inline fun <reified T> getListOrEmpty(key: String): List<T> {
        return json?.run {
            try {
                val array = getJSONArray(key)
                val list = mutableListOf<T>()
                for (i in 0 until array.length()) {
                    val value = array.get(i)
                    // Items of another type are skipped
                    if (value is T) {
                        list.add(value)
                    }
                }
                list
            } catch (e: JSONException) {
                mutableListOf()
            }
        } ?: mutableListOf()
    }

    fun getLongOrDefault(key: String, default: Long): Long {
        return json?.run {
            try {
                getLong(key)
            } catch (_: JSONException) {
                default
            }
        } ?: default
    }

    fun getStringOrNull(key: String): String? {
        return json?.run {
            try {
                getString(key)
            } catch (_: JSONException) {
                null
            }
        }
    }

    fun isEmpty(): Boolean {
        return json?.run {
            // A wrapper whose json is null counts as empty.
            length() == 0
        } ?: true
    }

    fun keySet(): Set<String> {
        return json?.run {
            keys().asSequence().toSet()
        } ?: setOf()
    }

    override fun toString(): String {
        // When json is null, Kotlin's nullable toString returns the text "null".
        return json.toString()
    }
}
