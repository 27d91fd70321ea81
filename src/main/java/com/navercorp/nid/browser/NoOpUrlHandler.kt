/*
 * Does nothing and returns false; fills the callback slot paired with AppUrlHandler.
 */
package com.navercorp.nid.browser

import app.webview.listener.ResultCallback

class NoOpUrlHandler : ResultCallback {

    override fun onResult(url: String): Boolean {
        return false
    }

}
