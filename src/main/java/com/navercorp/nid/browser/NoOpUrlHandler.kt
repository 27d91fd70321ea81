package com.navercorp.nid.browser

import urlhandler.ResultCallback

class NoOpUrlHandler : ResultCallback {

    /**
     * Always returns false and has no side effects.
     */
    override fun handle(url: String): Boolean {
        return false
    }

}
