package com.navercorp.nid.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Current time for the login state: current() in seconds (the unit its callers compare: the RSA
 * key's issue time, the cookie refresh time), string() as text.
 */
object NidTimestamp {

    @JvmStatic
    fun current(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun string(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(System.currentTimeMillis()))
}
