package com.navercorp.nid.browser.webkit.js

/**
 * What the login server's pages call on the in-app browser (the web view exposes it as "nidapi");
 * each call hands the page's JSON payload, which may be absent.
 */
interface OnNidApiJSListener {
    fun getPhoneNumber(json: String?)

    fun joinCompleted(json: String?)

    fun onPrivacyAuthCompleted(json: String?)

    fun registerPasskeyCredential(json: String?)

    fun requestPasskeyCredential(json: String?)
}
