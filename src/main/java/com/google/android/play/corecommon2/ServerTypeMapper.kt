/*
 * Maps each ServerType value one-to-one onto the matching SdkServerType value.
 */
package com.google.android.play.corecommon2

import env.SdkServerType

internal fun ServerType.toSdkServerType(): SdkServerType {
    return when (this) {
        ServerType.DEV -> SdkServerType.DEV
        ServerType.REAL -> SdkServerType.REAL
    }
}
