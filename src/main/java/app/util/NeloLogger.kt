package app.util

import android.app.Application
import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.liveops.core.provider.StringProvider

/**
 * Reports the remote-config SDK's own errors through the app's log SDK (AppLogger), tagged with
 * the SDK's app id and the current user.
 */
object NeloLogger {
    private var appId: String = ""
    private var userIdProvider: StringProvider? = null

    fun init(appId: String, application: Application, userIdProvider: StringProvider) {
        this.appId = appId
        this.userIdProvider = userIdProvider
    }

    fun setUserIdProvider(userIdProvider: StringProvider) {
        this.userIdProvider = userIdProvider
    }

    fun reportError(e: Throwable) {
        logError(e)
    }

    fun logError(e: Throwable) {
        val attributes = mutableMapOf<String, Any>("liveOpsAppId" to appId)
        userIdProvider?.get()?.takeIf { it.isNotEmpty() }?.let { attributes["liveOpsUserId"] = it }
        AppLogger.getInstance().e(e.message, e, attributes)
    }
}
