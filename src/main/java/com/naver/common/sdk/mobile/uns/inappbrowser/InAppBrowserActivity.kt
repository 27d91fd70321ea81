package com.naver.common.sdk.mobile.uns.inappbrowser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.naver.common.sdk.mobile.uns.inappbrowser.component.ToolbarButton
import com.naver.common.sdk.mobile.uns.inappbrowser.component.UiText
import com.naver.common.sdk.mobile.uns.inappbrowser.extension.applyStatusBarStyle
import com.naver.common.sdk.mobile.uns.inappbrowser.extension.isNightMode
import com.naver.common.sdk.mobile.uns.inappbrowser.resource.InAppBrowserTheme
import app.fileupload.FileChooser

class InAppBrowserActivity : AppCompatActivity() {

    private lateinit var inAppBrowserFileUploader: FileChooser

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reading a lateinit before assignment throws, so results that arrive before onCreate has
        // assigned the FileChooser are dropped instead.
        if (this::inAppBrowserFileUploader.isInitialized) {
            inAppBrowserFileUploader.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        applyStatusBarStyle()

        val args = buildArgs()
        val components = buildComponents()
        // Assigned before setContent because the composable holds this same instance, and
        // onActivityResult forwards results to it.
        inAppBrowserFileUploader = FileChooser(this)
        // The static handler is read once here, so a later launcher call doesn't change this
        // activity's handler.
        val urlHandler = InAppBrowserDelegator(
            startActivity = { startActivity(it) },
            shouldOverrideUrlCallback = browserShouldOverrideUrlLoading
        )

        setContent {
            InAppBrowserTheme(isNightMode()) {
                InAppBrowser(
                    darkTheme = isNightMode(),
                    url = args.url,
                    textModel = args.textModel,
                    inAppBrowserType = args.type,
                    navigationMenus = components,
                    fileChooser = inAppBrowserFileUploader,
                    onWebViewInitializer = { webView ->
                        // Append custom User-Agent to the default one if provided.
                        if (args.userAgent.isNotEmpty()) {
                            // Appends with one space, e.g. default "X" and custom "Y" give "X Y".
                            // An empty custom value skips this, leaving the default untouched.
                            val defaultUA = webView.settings.userAgentString
                            webView.settings.userAgentString = "$defaultUA ${args.userAgent}"
                        }
                    },
                    onWebViewListener = { webView -> webView.destroy() },
                    onBack = { finish() },
                    urlHandler = urlHandler::handleUrl
                )
            }
        }
    }

    private fun buildArgs(): InAppBrowserArgs {
        // Missing extras become an empty Bundle, so every read below falls back to its default.
        val bundle = intent.extras ?: Bundle()
        val url = bundle.getString(KEY_URL) ?: ""
        // -1 means no resource. The launchers never put this key, so their title always comes from
        // the "title" string.
        val resId = bundle.getInt(KEY_TITLE_RES_ID, -1)
        val title = bundle.getString(KEY_TITLE) ?: ""
        // A missing key reads as 0, which typeFromIndex maps to Normal.
        val typeIndex = bundle.getInt(KEY_IN_APP_BROWSER_TYPE)
        val userAgent = bundle.getString(KEY_USER_AGENT) ?: ""

        val textModel = if (resId == -1) {
            UiText.DynamicString(title)
        } else {
            UiText.ResourceUiText(resId)
        }
        return InAppBrowserArgs(
            url = url,
            textModel = textModel,
            type = typeFromIndex(typeIndex),
            userAgent = userAgent
        )
    }

    private fun buildComponents(): List<ToolbarButton> {
        return listOf(
            ToolbarButton.BackButton.INSTANCE, ToolbarButton.NextButton.INSTANCE,
            ToolbarButton.RefreshButton.INSTANCE,
            ToolbarButton.ShareButton.INSTANCE,
            ToolbarButton.CloseButton.INSTANCE
        )
    }

    companion object {
        private const val KEY_IN_APP_BROWSER_TYPE = "inAppBrowserType"
        private const val KEY_TITLE_RES_ID = "titleResId"
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        private const val KEY_USER_AGENT = "userAgent"

        // Intent values for the in-app browser type.
        const val TYPE_DEFAULT = 0
        const val TYPE_OTHER = 1

        // WebView handler for URL override.
        private var browserShouldOverrideUrlLoading: (
            webView: WebView?,
            url: Uri?
        ) -> Boolean = { _, _ -> false }


        /**
         * Launch InAppBrowserActivity
         *
         * @param context Caller context
         * @param url Url that will be navigated.
         */
        @JvmStatic
        fun open(context: Context?, url: String) {
            openWithType(context, url, inAppBrowserType = BrowserMode.Normal.INSTANCE)
        }

        /**
         * Launch InAppBrowserActivity
         *
         * @param context Caller context
         * @param url Url that will be navigated.
         * @param userAgent User-Agent string to be appended to the default User-Agent.
         */
        @JvmStatic
        fun openWithUserAgent(context: Context?, url: String, userAgent: String) {
            openWithType(context, url, userAgent, inAppBrowserType = BrowserMode.Normal.INSTANCE)
        }

        /**
         * Launch InAppBrowserActivity
         *
         * @param context Caller context
         * @param url Url that will be navigated.
         * @param userAgent User-Agent string to be appended to the default User-Agent.
         * @param inAppBrowserType InAppBrowser type.
         */
        @JvmStatic
        fun openWithType(
            context: Context?,
            url: String,
            userAgent: String = "",
            inAppBrowserType: BrowserMode
        ) {
            openWithTitle(context, url, userAgent, inAppBrowserType)
        }

        /**
         * Launch InAppBrowserActivity
         *
         * @param context Caller context
         * @param url Url that will be navigated.
         * @param userAgent String to be appended to the default User-Agent.
         * @param inAppBrowserType InAppBrowser type. Default: NORMAL.
         * @param title Custom title for the InApp browser.
         */
        @JvmStatic
        fun openWithTitle(
            context: Context?,
            url: String,
            userAgent: String = "",
            inAppBrowserType: BrowserMode = BrowserMode.Normal.INSTANCE,
            title: String = ""
        ) {
            openWithUrlLoading(context, url, userAgent, inAppBrowserType, title)
        }

        /**
         * Launch InAppBrowserActivity with UrlLoading handler.
         *
         * @param context Caller context
         * @param url Url that will be navigated.
         * @param userAgent User-Agent string to be appended to the default User-Agent.
         * @param inAppBrowserType InAppBrowser type. Default: NORMAL.
         * @param title Custom title for the InApp browser.
         * @param shouldOverrideUrlLoading WebView URL loading handler.
         */
        @JvmStatic
        fun openWithUrlLoading(
            context: Context?,
            url: String,
            userAgent: String = "",
            inAppBrowserType: BrowserMode = BrowserMode.Normal.INSTANCE,
            title: String = "",
            shouldOverrideUrlLoading: (webView: WebView?, url: Uri?) -> Boolean = { _, _ -> false }
        ) {
            // Lambdas can't travel in Intent extras, so the handler is kept statically. Every
            // launcher ends here, so open() resets it to the default that returns false. It is
            // replaced even when context is null.
            browserShouldOverrideUrlLoading = shouldOverrideUrlLoading
            context?.let {
                val intent = Intent(it, InAppBrowserActivity::class.java).apply {
                    putExtra(KEY_URL, url)
                    putExtra(KEY_TITLE, title)
                    putExtra(KEY_USER_AGENT, userAgent)
                    putExtra(KEY_IN_APP_BROWSER_TYPE, inAppBrowserType.getTypeIndex())
                }
                it.startActivity(intent)
            }
        }
    }
}
