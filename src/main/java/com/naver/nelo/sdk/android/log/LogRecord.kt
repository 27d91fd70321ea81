/*
 * Holds one serializable log entry: the project URL, log type, timestamp and attribute map. The
 * JSON and size methods look only at the attributes.
 */
package com.naver.nelo.sdk.android.log

import com.naver.nelo.sdk.android.utils.formatJSON
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

data class LogRecord(
    var projectUrl: String,
    var logType: LogType,
    var time: Long,
    var attributes: ConcurrentHashMap<String, Any>
) : Serializable {
    fun toJson(): JSONObject {
        return JSONObject(attributes)
    }

    fun toJsonString(): String {
        return JSONObject(attributes).toString()
    }

    /**
     * This counts characters, not bytes, and ignores JSON punctuation and the other fields. For
     * example, {"a": "bc", "n": 12} gives 1+2+1+2 = 6.
     */
    fun estimateSize(): Long {
        var fastLimitCount = 0L
        for ((key, value) in attributes) {
            fastLimitCount += key.length.toLong() + value.toString().length.toLong()
        }
        return fastLimitCount
    }

    override fun toString(): String {
        return "Log(projectUrl='$projectUrl', logType=$logType, time=$time, attributes=${
            formatJSON(
                toJsonString()
            )
        })"
    }
}
