/*
 * Hands out the push token from the NidPushTokenActions given to inject, logging any failure to
 * NidNelo and returning null instead.
 */
package com.navercorp.nid.notification

import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo

@Keep
object NidPushToken : NidPushTokenActions {

    const val TAG = "NidPushToken"

    private lateinit var actions: NidPushTokenActions

    fun inject(actions: NidPushTokenActions) {
        this.actions = actions
    }

    /**
     * 등록된 푸시 토큰을 반환한다
     *
     * @return      푸시 토큰, 실패 시 null
     */
    override fun getPushToken(): String? = runCatching {
        // Before inject, the lateinit read throws inside runCatching, which gives null.
        actions.getPushToken()
    }.onFailure {
        NidNelo.error("NidPushToken::getPushToken()", it)
    }.getOrNull()
}
