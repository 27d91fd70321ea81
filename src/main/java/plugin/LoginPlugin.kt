package plugin

import com.navercorp.nid.browser.LoginWebViewActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin
import com.navercorp.nid.login.callback.LogoutEventCallback

/**
 * The URL checks of [LoginWebViewActivity]'s URL handlers, under the names those handlers call;
 * each is the login plugin's check for the same page.
 */
class LoginPlugin(activity: LoginWebViewActivity) : NidLoginPlugin(activity) {

    /** The end of the web flow. */
    fun handleDownloadUrl(url: String): Boolean = isFinalUrl(url)

    fun handleLoginUrl(url: String): Boolean = isSnsUserUpdateSuccessUrl(url)

    fun checkLoginUrl(url: String): Boolean = isSnsJoinSuccessUrl(url)

    fun handlePluginUrl(url: String): Boolean = isSnsJoinRequestUpdateUrl(url)

    fun handleSchemeUrl(url: String): Boolean = isSchemeLoginConfirmUrl(url)

    fun checkLoginResult(url: String): Int = isLoginUrl(url)

    fun handleLoginResult(isLoginWebView: Boolean, url: String, logoutEventCallback: LogoutEventCallback?): Boolean =
        processUrl(isLoginWebView, url, logoutEventCallback)

    /** A finished registration: the history behind it is cleared. */
    fun handleNaverUrl(url: String): Boolean = isRegisteringSuccess(url)

    /** A mail or phone link opens its app. */
    fun handleAppUrl(url: String): Boolean = processExtensionUrl(url)
}
