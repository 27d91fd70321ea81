/*
 * Resets ActivityTracker, then initializes UnsSdk with the given app details and converted server
 * type, and records success in a flag that isInitialized reports.
 */
package com.google.android.play.corecommon2

import android.content.Context
import com.naver.common.sdk.mobile.uns.dialog.ActivityTracker
import notice.env.UnsSdk

internal object UnsSdkInitializer {
    private var initialized: Boolean = false

    @JvmStatic
    fun initialize(
        context: Context,
        appVersionName: String,
        serviceCode: String,
        serverType: ServerType,
    ) {
        ActivityTracker.reset()
        UnsSdk.initialize(
            context = context,
            appVersionName = appVersionName,
            serverType = serverType.toSdkServerType(),
            serviceCode = serviceCode,
        )
        // Set only after UnsSdk.initialize returns, so a throwing call leaves the flag false.
        initialized = true
    }

    fun isInitialized(): Boolean = initialized
}
