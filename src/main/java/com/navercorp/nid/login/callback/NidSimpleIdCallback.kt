package com.navercorp.nid.login.callback

/**
 * What the simple-login id list asks of its screen: confirm an id, log in with it, delete it (with
 * whether it holds a token), or move it to the id/password form. A screen overrides the steps it
 * offers; the others do nothing.
 */
interface NidSimpleIdCallback {
    fun onShowConfirm(id: String, isVulnerable: Boolean) {}

    fun onSelectId(id: String) {}

    fun delete(id: String, hasToken: Boolean) {}

    fun moveToIdPwTab(id: String) {}
}
