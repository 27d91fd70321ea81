package com.navercorp.nid.legacy.util

import android.content.Context

/**
 * What the host app injects through OTPUtil.inject: reads the one-time password that goes with a
 * login request, or null when there is none.
 */
fun interface OTPExtract {
    fun get(context: Context): String?
}
