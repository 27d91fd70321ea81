package com.navercorp.nid

import com.navercorp.nid.login.LoginDefine

/**
 * The login SDK's settings that the host app chooses: whether passkey login (and its bridge
 * screen) is offered, and the service code and environment sent to the privacy-auth pages.
 */
object NidSdk {
    var isPasskeyEnabled: Boolean = false

    var passkeyBridgeAllowed: Boolean = false

    var pageServiceCode: String = LoginDefine.SVC

    var pageEnvironment: String = "app"

    fun isPasskeyBridgeAllowed(): Boolean = isPasskeyEnabled && passkeyBridgeAllowed

    fun getPrivatePageEnvironment(): String = pageEnvironment

    fun getPrivacyPageServiceCode(): String = pageServiceCode
}
