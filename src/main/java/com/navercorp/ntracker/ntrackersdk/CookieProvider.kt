package com.navercorp.ntracker.ntrackersdk

/**
 * Supplies the Cookie header sent with each request; null sends none.
 */
interface CookieProvider {
    fun getCookie(): String?
}
