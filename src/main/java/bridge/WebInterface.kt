package bridge

import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import com.navercorp.nid.login.callback.LogoutEventCallback

/**
 * The URL checks of [NidWebBrowserActivity]'s own web view (the URL handlers it registers when the
 * web view is not the Android one), under the names those handlers call; each is the login
 * plugin's check for the same page.
 */
class WebInterface(private val activity: NidWebBrowserActivity) : NidLoginPlugin(activity) {

    fun checkUrl(url: String): Boolean = isSnsUserUpdateSuccessUrl(url)

    fun handleUrl(url: String): Boolean = isSnsJoinSuccessUrl(url)

    fun interceptUrl(url: String): Boolean = isSnsJoinRequestUpdateUrl(url)

    fun runPlugin(url: String): Boolean = isSoundCaptchaUrl(url)

    fun isRunnable(url: String): Boolean = isSchemeLoginConfirmUrl(url)

    fun handleUrl(isLoginWebView: Boolean, url: String, logoutEventCallback: LogoutEventCallback?): Boolean =
        processUrl(isLoginWebView, url, logoutEventCallback)

    fun dispatchLogin(isLoginWebView: Boolean, url: String, logoutEventCallback: LogoutEventCallback?): Boolean =
        processUrl(isLoginWebView, url, logoutEventCallback)

    fun isRegisteredUrl(url: String): Boolean = isAuthFinalForXML(url)

    /** A finished registration: the history behind it is cleared. */
    fun isMatchedUrl(url: String): Boolean = isRegisteringSuccess(url)

    /** A mail or phone link opens its app; a finished registration asks the caller to reload. */
    fun shouldOverride(url: String): Boolean {
        if (isRegisteringSuccess(url)) activity.isNeedsReload = true
        return processExtensionUrl(url)
    }
}
