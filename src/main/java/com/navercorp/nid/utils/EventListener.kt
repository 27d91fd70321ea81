package com.navercorp.nid.utils

/**
 * One UI event to run (handed to ThrottleUtil).
 */
fun interface EventListener {
    fun onEvent()
}
