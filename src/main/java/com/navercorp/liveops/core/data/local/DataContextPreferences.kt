/*
 * Persists a DataContext in SharedPreferences as one string and rebuilds it by splitting that
 * string on semicolons.
 */
package com.navercorp.liveops.core.data.local

import android.content.SharedPreferences
import com.navercorp.liveops.core.KEY_DATA_CONTEXT
import com.navercorp.liveops.core.model.DataContext
import com.navercorp.liveops.core.parseMode

class DataContextPreferences(
    private val preferences: SharedPreferences
) : DataContextLocalSource {

    override fun update(
        dataContext: DataContext
    ): DataContext {
        // apply writes asynchronously, and the context is returned unchanged.
        preferences.edit().putString(KEY_DATA_CONTEXT, dataContext.toString()).apply()
        return dataContext
    }

    override fun getContext(): DataContext {
        // When nothing is stored, the string form of DataContext.EMPTY is parsed instead.
        val contextString = preferences.getString(
            KEY_DATA_CONTEXT,
            DataContext.EMPTY.toString()
        ) ?: ""
        // Fields are read by position: name, code, SDK, OS, mode tag. Fewer than five parts, a
        // non-integer code or an unknown tag throws.
        val split = contextString.split(";")
        return DataContext(
            appVersionName = split[0],
            appVersionCode = split[1].toInt(),
            sdkVersion = split[2],
            osVersion = split[3],
            mode = split[4].parseMode()
        )
    }

    override fun clear() {
        preferences.edit().remove(KEY_DATA_CONTEXT).apply()
    }
}
