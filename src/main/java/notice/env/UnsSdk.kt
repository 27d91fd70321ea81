package notice.env

import android.content.Context
import env.SdkServerType

/**
 * Entry of the notice SDK: keeps what the app tells it for the requests it makes.
 */
object UnsSdk {
    fun initialize(context: Context, appVersionName: String, serverType: SdkServerType, serviceCode: String) {
        val environment = when (serverType) {
            SdkServerType.DEV -> Environment2.DEV
            SdkServerType.REAL -> Environment2.REAL
        }
        AppInfo.set(context, appVersionName, serviceCode, environment)
    }
}
