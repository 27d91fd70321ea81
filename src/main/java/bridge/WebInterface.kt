package bridge

import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.plugin.NidLoginPlugin

/**
 * The login plugin of [NidWebBrowserActivity]'s own web view (the URL handlers it registers when the
 * web view is not the Android one call its URL checks).
 */
class WebInterface(private val activity: NidWebBrowserActivity) : NidLoginPlugin(activity) {

    /** A mail or phone link opens its app; a finished registration asks the caller to reload. */
    fun shouldOverride(url: String): Boolean {
        if (isRegisteringSuccess(url)) activity.isNeedsReload = true
        return processExtensionUrl(url)
    }
}
