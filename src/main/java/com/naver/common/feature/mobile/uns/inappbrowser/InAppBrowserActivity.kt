/*
 * Hosts a Compose in-app browser screen and the static helpers that launch it. Every open helper
 * funnels into openWithHandler. It stores the URL-override callback in a companion field and packs
 * the url, title, user agent and type into Intent extras. onCreate reads those extras back into
 * InAppBrowserParams and builds a fixed tab list, a FileUploader and an InAppBrowserController,
 * then hands them all to InAppBrowserScreen. Activity results go to that same FileUploader, so
 * pickers it starts report back to the instance the screen uses.
 */
package com.naver.common.feature.mobile.uns.inappbrowser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.naver.common.feature.mobile.uns.inappbrowser.component.Tab
import com.naver.common.feature.mobile.uns.inappbrowser.component.TitleSource
import com.naver.common.feature.mobile.uns.inappbrowser.extension.configureWindow
import com.naver.common.feature.mobile.uns.inappbrowser.extension.isNightMode
import com.naver.common.feature.mobile.uns.inappbrowser.resource.InAppBrowserTheme
import fileupload.FileUploader
import kotlin.jvm.JvmStatic

class InAppBrowserActivity : AppCompatActivity() {

    private lateinit var inAppBrowserFileUploader: FileUploader

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The property is lateinit, so reading it before onCreate assigns it would throw; results
        // that arrive earlier are dropped.
        if (::inAppBrowserFileUploader.isInitialized) {
            inAppBrowserFileUploader.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        configureWindow(this)

        val params = buildLaunchParams()
        val tabs = createTabList()
        // This is created before setContent, and the same instance is passed to the screen, so
        // results forwarded from onActivityResult reach the uploader that started the request.
        inAppBrowserFileUploader = FileUploader(this)
        // The companion callback is read once here, so a later openWithHandler call does not
        // change this controller's callback.
        val controller = InAppBrowserController(
            openExternalBrowser = { intent -> startActivity(intent) },
            delegateShouldOverrideUrlLoading = browserShouldOverrideUrlLoading,
        )

        setContent {
            InAppBrowserTheme(
                darkTheme = isNightMode(this),
            ) {
                InAppBrowserScreen(
                    darkTheme = isNightMode(this),
                    url = params.url,
                    title = params.title,
                    type = params.type,
                    tabs = tabs,
                    fileUploader = inAppBrowserFileUploader,
                    onWebViewCreated = {
                        if (params.userAgent.isNotEmpty()) {
                            // The extra agent is appended after a space, so the WebView's default
                            // string is kept. For example, a default "Mozilla/5.0 …" with
                            // userAgent "X/1" becomes "Mozilla/5.0 … X/1".
                            it.settings.userAgentString += " ${params.userAgent}"
                        }
                    },
                    onClose = { finish() },
                    shouldOverrideUrlLoading = controller::shouldOverrideUrlLoading,
                )
            }
        }
    }

    private fun buildLaunchParams(): InAppBrowserParams {
        val extras = intent.extras ?: Bundle()
        val url = extras.getString(KEY_URL) ?: ""
        // The open helpers never put this key, so launches through them read -1 and get a Text
        // title, which is "" when no title was given.
        val titleResId = extras.getInt(KEY_TITLE_RES_ID, -1)
        val title = extras.getString(KEY_TITLE) ?: ""
        // A missing key reads as 0, and that value is still passed to fromInt.
        val type = fromInt(extras.getInt(KEY_IN_APP_BROWSER_TYPE))
        val userAgent = extras.getString(KEY_USER_AGENT) ?: ""

        return InAppBrowserParams(
            url = url,
            title = if (titleResId == -1) TitleSource.Text(title) else TitleSource.ResId(titleResId),
            type = type,
            userAgent = userAgent,
        )
    }

    /**
     * The tabs are passed to the screen in this order.
     */
    private fun createTabList(): List<Tab> {
        return listOf(
            Tab.Back,
            Tab.Forward,
            Tab.Refresh,
            Tab.Share,
            Tab.Close,
        )
    }

    companion object {

        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        private const val KEY_TITLE_RES_ID = "titleResId"
        private const val KEY_IN_APP_BROWSER_TYPE = "inAppBrowserType"
        private const val KEY_USER_AGENT = "userAgent"

        /**
         * This lives in the companion, so it is shared by all instances for the whole process.
         * Until openWithHandler sets it, it returns false for every URL.
         */
        private var browserShouldOverrideUrlLoading: (WebView?, Uri?) -> Boolean = { _, _ -> false }

        @JvmStatic
        fun open(context: Context?, url: String) {
            openWithHandler(context, url)
        }

        @JvmStatic
        fun openWithUserAgent(context: Context?, url: String, userAgent: String) {
            openWithHandler(context, url, userAgent)
        }

        @JvmStatic
        fun openWithType(context: Context?, url: String, userAgent: String, inAppBrowserType: InAppBrowserType) {
            openWithHandler(context, url, userAgent, inAppBrowserType)
        }

        @JvmStatic
        fun openWithTitle(context: Context?, url: String, userAgent: String, inAppBrowserType: InAppBrowserType, title: String) {
            openWithHandler(context, url, userAgent, inAppBrowserType, title)
        }

        /**
         * The other open helpers delegate here with the defaults for the arguments they omit.
         */
        @JvmStatic
        fun openWithHandler(
            context: Context?,
            url: String,
            userAgent: String = "",
            inAppBrowserType: InAppBrowserType = InAppBrowserType.Default,
            title: String = "",
            shouldOverrideUrlLoading: ((WebView?, Uri?) -> Boolean) = { _, _ -> false },
        ) {
            // This is assigned before the null check, so a null context still replaces the stored
            // callback even though nothing is launched.
            browserShouldOverrideUrlLoading = shouldOverrideUrlLoading
            context?.let {
                val intent = Intent(it, InAppBrowserActivity::class.java)
                intent.putExtra(KEY_URL, url)
                intent.putExtra(KEY_TITLE, title)
                intent.putExtra(KEY_USER_AGENT, userAgent)
                // The type travels as an Int and is turned back with fromInt in buildLaunchParams.
                intent.putExtra(KEY_IN_APP_BROWSER_TYPE, toInt(inAppBrowserType))
                it.startActivity(intent)
            }
        }

        const val TYPE_DEFAULT = 0
        const val TYPE_ALTERNATE = 1
    }

}
