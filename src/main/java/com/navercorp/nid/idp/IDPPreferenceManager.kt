package com.navercorp.nid.idp

import com.navercorp.nid.preference.NidPreferenceManager

/**
 * The last social (IDP) login attempt, kept in the SDK's preferences so that a later result can
 * replay it: the provider's name, the access token it gave and its user id.
 */
object IDPPreferenceManager {
    private const val LAST_TRY_ID_PROVIDER = "IDP_LAST_TRY_ID_PROVIDER"
    private const val LAST_TRY_ACCESS_TOKEN = "IDP_LAST_TRY_ACCESS_TOKEN"
    private const val LAST_TRY_USER_ID = "IDP_LAST_TRY_USER_ID"

    @get:JvmName("readIdProvider") @set:JvmName("writeIdProvider")
    var lastTryIdProvider: String?
        get() = NidPreferenceManager.load(LAST_TRY_ID_PROVIDER, null as String?)
        set(value) = NidPreferenceManager.save(LAST_TRY_ID_PROVIDER, value)

    @get:JvmName("readAccessToken") @set:JvmName("writeAccessToken")
    var lastTryAccessToken: String?
        get() = NidPreferenceManager.load(LAST_TRY_ACCESS_TOKEN, null as String?)
        set(value) = NidPreferenceManager.save(LAST_TRY_ACCESS_TOKEN, value)

    @get:JvmName("readUserId") @set:JvmName("writeUserId")
    var lastTryUserId: String?
        get() = NidPreferenceManager.load(LAST_TRY_USER_ID, null as String?)
        set(value) = NidPreferenceManager.save(LAST_TRY_USER_ID, value)

    /** The same values in the call form of the login screen. */
    fun getLastTryIdProvider(): String? = lastTryIdProvider

    fun setLastTryIdProvider(value: String?) {
        lastTryIdProvider = value
    }

    fun getLastTryAccessToken(): String? = lastTryAccessToken

    fun setLastTryAccessToken(value: String?) {
        lastTryAccessToken = value
    }

    fun getLastTryUserId(): String? = lastTryUserId

    fun setLastTryUserId(value: String?) {
        lastTryUserId = value
    }
}
