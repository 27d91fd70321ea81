/*
 * Holds category-to-value factors and renders them as a JSON array string. Builder copies any
 * starting map into a LinkedHashMap, so toBuilder starts from a copy and keeps insertion order.
 * build passes Factors a fresh copy, so later puts do not reach instances already built.
 */
package com.navercorp.liveops.core

import androidx.annotation.CheckResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Object for adding factors of additional information
 */
class Factors(private val map: Map<String, String>) {

    companion object {
        private const val CATEGORY_NAME = "category"
        private const val VALUE_NAME = "value"
    }

    /**
     * Computed on the first toString call and cached, so it reflects the map as it was at that
     * moment.
     */
    private val json: String by lazy { buildJsonArray() }

    fun getFactor(category: String): String? {
        return map[category]
    }

    /**
     * Returns builder to make a copy of the map list.
     */
    fun toBuilder(): Builder {
        return Builder(map)
    }

    override fun toString(): String {
        return json
    }

    /**
     * For example, {"os" to "android"} gives [{"category":"os","value":"android"}]. Entries follow
     * the map's key iteration order.
     */
    private fun buildJsonArray(): String {
        return JSONArray().also { jsonArray ->
            map.keys.forEach { key ->
                JSONObject().apply {
                    put(CATEGORY_NAME, key)
                    put(VALUE_NAME, map[key])
                }.also { jsonObject ->
                    jsonArray.put(jsonObject)
                }
            }
        }.toString()
    }

    class Builder(initFactors: Map<String, String> = emptyMap()) {
        private val _factors: MutableMap<String, String> = LinkedHashMap<String, String>()
            .also { map ->
                map.putAll(initFactors)
            }

        /**
         * Returns the same builder for chaining. A repeated category replaces the earlier value
         * but keeps its original position.
         */
        @CheckResult
        fun put(category: String, value: String): Builder {
            _factors[category] = value
            return this
        }

        /**
         * Hands over a copy of the builder's map.
         */
        fun build(): Factors = Factors(LinkedHashMap(_factors))

        /**
         * Returns the live backing map, not a copy, so later puts show through it.
         */
        fun getFactors(): Map<String, String> = _factors
    }
}
