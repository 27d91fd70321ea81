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

    /** Points the notice requests at another server (for example a stand-in on this machine). */
    var baseUrl: String? = null

    internal fun set(context: Context, appVersion: String, serviceCode: String, environment: Environment2) {
        this.context = context.applicationContext
        this.appVersion = appVersion
        this.serviceCode = serviceCode
        this.environment = environment
    }
}
