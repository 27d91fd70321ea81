/*
 * Supplies no cookie, so NTracker's HTTP headers omit the Cookie header.
 */
package com.navercorp.ntracker.ntrackersdk

class NullCookieProvider() : CookieProvider {
    override fun getCookie(): String? {
        return null
    }
}
