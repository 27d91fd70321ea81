package com.navercorp.liveops.remoteconfig

import androidx.annotation.VisibleForTesting
import com.navercorp.liveops.core.LiveOps
import com.navercorp.liveops.core.NotInitializedException
import org.json.JSONObject

/**
 * Facade for accessing app remote config.
 */
class RemoteConfig(private val liveOps: LiveOps) {
    /**
     * Gets a value for the specific key from app remote config.
     *
     * @param key Configuration property name
     * @return Configuration value
     */
    fun getJsonObject(key: String): JSONObject? {
        return try {
            (lambda@ {
                // A missing key or text that is not a JSON object yields null instead of an
                // exception.
                try {
                    val jsonString: String = getValueAs(key, "", String::class.java)
                    JSONObject(jsonString)
                } catch (unused: Throwable) {
                    null
                }
            }).invoke()
        } catch (unused: Throwable) {
            null
        }
    }

    /**
     * Gets a string value for the specific key from app remote config.
     *
     * @param key Configuration property name
     * @return Configuration value
     */
    fun getString(key: String, default: String): String {
        var value = try {
            getValueAs(key, default, String::class.java)
        } catch (unused: Throwable) {
            default
        }
        // Blank remote values such as "  " fall back to the default, which getValueAs alone would
        // not do.
        if (value.isBlank()) value = default
        return value
    }

    /**
     * Gets a value for the specific key from app remote config.
     *
     * @param key Configuration property name
     * @param defaultValue Default value if remote config value does not exist
     * @return Configuration value
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getValue(key: String, defaultValue: T): T {
        val value = try {
            // For a reified Int, T::class.java is java.lang.Integer, which parseValue accepts
            // along with the primitive class.
            getValueAs(key, defaultValue, T::class.java as Class<T>)
        } catch (unused: Throwable) {
            defaultValue
        }
        return value
    }

    /**
     * Gets a value for the specific key from app remote config.
     *
     * @param key Configuration property name
     * @param defaultValue Default value if remote config value does not exist
     * @param clazz Expected value type
     * @return Configuration value
     */
    fun <T> getValueAs(key: String, defaultValue: T, clazz: Class<T>): T {
        return try {
            // Any failure, such as a missing key or "abc" read as Int, returns defaultValue.
            val value = liveOps.getConfig(key)
            parseValue(value, clazz)
        } catch (unused: Throwable) {
            defaultValue
        }
    }

    @Throws(ClassCastException::class)
    private fun <T> parseValue(value: String, clazz: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return when {
            clazz == Boolean::class.javaPrimitiveType || clazz == java.lang.Boolean::class.java -> {
                // parseBoolean gives false for any text other than "true" in any case, so Boolean
                // reads never fall back to the default.
                java.lang.Boolean.parseBoolean(value)
            }
            clazz == Int::class.javaPrimitiveType || clazz == java.lang.Integer::class.java -> {
                Integer.parseInt(value)
            }
            clazz == Double::class.javaPrimitiveType || clazz == java.lang.Double::class.java -> {
                java.lang.Double.parseDouble(value)
            }
            clazz == Float::class.javaPrimitiveType || clazz == java.lang.Float::class.java -> {
                java.lang.Float.parseFloat(value)
            }
            else -> value
        } as T
    }

    companion object {
        @Volatile
        private var instance: RemoteConfig? = null

        @JvmStatic
        fun getInstance(): RemoteConfig {
            // Throws until initialize has run at least once.
            return instance ?: throw NotInitializedException()
        }

        @VisibleForTesting
        internal fun clearInstance() {
            instance = null
        }

        @JvmStatic
        fun initialize(liveOps: LiveOps) {
            // A different LiveOps discards the current instance; the same one keeps it.
            if (instance?.liveOps != liveOps) {
                instance = null
            }
            if (instance == null) {
                // Double-checked creation on the @Volatile field, so concurrent callers build one
                // instance.
                synchronized(this) {
                    if (instance == null) {
                        instance = RemoteConfig(liveOps)
                    }
                }
            }
        }
    }
}
