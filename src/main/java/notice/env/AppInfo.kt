package notice.env

import android.content.Context
import android.os.Build

/**
 * What the notice SDK knows of the app, set once by UnsSdk.initialize.
 */
object AppInfo {
    lateinit var context: Context
        private set
    var serviceCode: String = ""
        private set
    var appVersion: String = ""
        private set
    var environment: Environment2 = Environment2.REAL
        private set
    val osCode: String = "AOS"
    val osVersion: String
        get() = Build.VERSION.RELEASE ?: ""
    val appId: String
        get() = context.packageName

    /**
     * Runs and tests point the notice requests at this machine: the system property
     * "notice.api.host" (e.g. "http://127.0.0.1:8083"). Unset, the environment's server stays.
     */
    const val HOST_OVERRIDE_PROPERTY = "notice.api.host"
    val baseUrl: String?
        get() = System.getProperty(HOST_OVERRIDE_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/')

    internal fun set(context: Context, appVersion: String, serviceCode: String, environment: Environment2) {
        this.context = context.applicationContext
        this.appVersion = appVersion
        this.serviceCode = serviceCode
        this.environment = environment
    }
}
