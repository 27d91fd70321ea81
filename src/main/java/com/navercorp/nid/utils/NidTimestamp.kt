package com.navercorp.nid.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Current time for the login state: current() in milliseconds, string() as text.
 */
object NidTimestamp {

    @JvmStatic
    fun current(): Long = System.currentTimeMillis()

    @JvmStatic
    fun string(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(current()))
}
