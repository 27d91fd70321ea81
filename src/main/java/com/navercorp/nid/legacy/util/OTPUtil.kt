/*
 * Holds one injectable OTPExtract; getOTP returns null until inject is called, and both calls
 * synchronize on this object.
 */
package com.navercorp.nid.legacy.util

import android.content.Context
import androidx.annotation.Keep

@Keep
object OTPUtil {
    private var instance: OTPExtract? = null

    @JvmStatic
    @Synchronized
    fun inject(extract: OTPExtract) {
        this.instance = extract
    }

    @JvmStatic
    @Synchronized
    fun getOTP(context: Context): String? {
        return instance?.get(context)
    }
}
