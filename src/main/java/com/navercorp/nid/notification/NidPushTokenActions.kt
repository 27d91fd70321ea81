package com.navercorp.nid.notification

import androidx.annotation.Keep

/** What the host app injects into [NidPushToken]: the push token it registered, or null. */
@Keep
interface NidPushTokenActions {
    fun getPushToken(): String?
}
