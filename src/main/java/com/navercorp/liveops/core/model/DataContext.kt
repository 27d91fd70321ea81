/*
 * Holds the app, SDK and OS details plus the mode, and renders them as one semicolon-separated
 * string.
 */
package com.navercorp.liveops.core.model

import com.navercorp.liveops.core.Mode

data class DataContext(
    val appVersionName: String,
    val appVersionCode: Int,
    val sdkVersion: String,
    val osVersion: String,
    val mode: Mode
) {

    companion object {
        val EMPTY = DataContext("", 0, "", "", Mode.RealMode)
    }

    /**
     * For example, version 1.2.0, code 120, SDK 3.1 and OS 11 render as "1.2.0;120;3.1;11;"
     * followed by the mode tag.
     */
    override fun toString(): String {
        return "$appVersionName" +
                ";" + "$appVersionCode" +
                ";" + "$sdkVersion" +
                ";" + "$osVersion" +
                ";" + "${mode.tag}"
    }
}
