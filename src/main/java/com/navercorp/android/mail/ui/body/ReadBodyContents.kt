/*
 * Shows an email body's HTML in a WebView inside a Compose Box, or a network-error placeholder
 * with a retry action when there is no body. Before the WebView is shown, cookies whose names
 * start with "session" or "nid_" are copied from the app's HTTP cookie store into the WebView's
 * CookieManager. The WebView is configured in its creation callback, where the caller's
 * MailWebViewClient also receives the page and navigation state. Touch events are turned into two
 * boolean callbacks that the caller supplies.
 */
package com.navercorp.android.mail.ui.body

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.android.mail.ui.common.CommonState
import com.navercorp.android.mail.ui.common.NetworkErrorBody
import com.navercorp.android.mail.ui.common.WebContent
import com.navercorp.android.mail.ui.common.WebContentView
import com.navercorp.android.mail.ui.common.WebViewState2
import com.navercorp.android.mail.ui.common.WebViewWithScrollRange
import com.navercorp.android.mail.ui.common.rememberNavigationState
import com.navercorp.android.mail.ui.common.rememberWebViewState
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient
import com.navercorp.android.mail.ui.theme.MailColorScheme
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass
import androidx.compose.runtime.currentComposer
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.JavaNetCookieJar

/**
 * Light and dark design-time preview of the first sample body, wrapped in MailTheme.
 */
@PreviewLightDark
@Composable
fun previewReadBodyContents() {
    MailTheme {
        ReadBodyContentsPreview1()
    }
}

@PreviewLightDark
@Composable
fun previewReadBodyContents2() {
    MailTheme {
        ReadBodyContentsPreview2()
    }
}

/**
 * Draws the body and returns nothing. The caller learns about events through onCreateWebView,
 * onPageFinished, onHitTestResult for long-pressed images, onRetry, and the two boolean callbacks
 * fed by touch events.
 */
@SuppressLint("RequiresFeature", "SetJavaScriptEnabled")
@Composable
fun readBodyContents(
    colorScheme: MailColorScheme,
    data: String?,
    baseUrl: String,
    showFullHeight: Boolean,
    commonState: CommonState? = CommonState(),
    client: MailWebViewClient,
    useOverviewMode: Boolean,
    onCreateWebView: (WebViewWithScrollRange) -> Unit,
    onPageFinished: () -> Unit = {},
    onHitTestResult: (WebView.HitTestResult) -> Unit = {},
    onFirstBooleanChanged: (Boolean) -> Unit = {},
    onSecondBooleanChanged: (Boolean) -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // A null or empty body returns before any cookie or WebView work, so no WebView is composed.
    // The error body is drawn only when showFullHeight is true; otherwise nothing is drawn.
    if (data.isNullOrEmpty()) {
        if (showFullHeight) {
            val smallSize = 320.dp
            val largeSize = 640.dp
            // The category from ScreenHeightClass.of sets the minimum height. Compact and Medium
            // get 320dp and Expanded gets 640dp, so an Expanded screen reserves at least 640dp
            // plus 60dp of bottom padding.
            val screenHeightCategory = ScreenHeightClass.of(currentComposer)
            val size = when (screenHeightCategory) {
                WidthSizeClass.Compact,
                WidthSizeClass.Medium,
                -> smallSize

                WidthSizeClass.Expanded -> largeSize
            }
            val modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = size)
                .padding(bottom = 60.dp)

            NetworkErrorBody(modifier = modifier, onRetry = { onRetry() })
        }
        return
    }

    val context = LocalContext.current

    // This runs on every recomposition. It turns on cookie acceptance in the process-wide
    // CookieManager and flushes it before the copy below.
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.flush()

    // Copy the session cookies of the app's HTTP client into the WebView
    val url = "https://m.mail.example".toHttpUrlOrNull()
    // If the URL fails to parse, url is null, cookieJar is null and no cookies are copied.
    val cookieJar = url?.let { JavaNetCookieJar(CookieHandlerProxy()).loadForRequest(it) }

    // Names are lower-cased with Locale.ROOT before the prefix test, so "NID_AUT" and "Session_Id"
    // both match, while "my_session" does not.
    cookieJar?.forEach { cookie ->
        if (cookie.name.lowercase(Locale.ROOT).startsWith("session") ||
            cookie.name.lowercase(Locale.ROOT).startsWith("nid_")
        ) {
            // For example, the cookie SESSION_X=abc with httpOnly set becomes "SESSION_X=abc;
            // HttpOnly;". Attributes other than HttpOnly are not written.
            val cookieString = "${cookie.name}=${cookie.value};" + (if (cookie.httpOnly) " HttpOnly;" else "")

            cookieManager.setCookie(cookie.domain, cookieString)
        }
    }

    // remember keeps one WebViewState2 across recompositions, starting from an empty document with
    // the same base URL.
    val webState = remember {
        WebViewState2(WebContent.Data("", baseUrl, "utf-8", "text/html", null))
    }

    // The current body is passed to the state on each recomposition, so a change to data reaches
    // the WebView.
    webState.loadContent(
        WebContent.Data(
            data,
            baseUrl,
            "utf-8",
            "text/html",
            null,
        )
    )

    // Both states are assigned to the client inside onCreated, after onCreateWebView has run.
    val pageState = rememberWebViewState(baseUrl)
    val navigationState = rememberNavigationState()

    val modifier = Modifier
        .fillMaxSize()
        .background(colorScheme.background)

    val webViewModifier = Modifier
        .fillMaxSize()
        .padding(bottom = 60.dp)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        WebContentView(
            webState = webState,
            modifier = webViewModifier,
            onCreated = { webView ->
                onCreateWebView(webView)
                client.state = pageState
                client.navigator = navigationState

                webView.setBackgroundColor(0)
                webView.focusable = View.NOT_FOCUSABLE
                webView.overScrollMode = WebView.OVER_SCROLL_NEVER

                webView.setOnLongClickListener {
                    when (webView.hitTestResult.type) {
                        WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                            onHitTestResult(webView.hitTestResult)
                            true
                        }
                        else -> false
                    }
                }

                webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webView.isVerticalScrollBarEnabled = true
                webView.isHorizontalScrollBarEnabled = true
                webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

                webView.getSettings().javaScriptEnabled = true
                webView.getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                webView.getSettings().javaScriptCanOpenWindowsAutomatically = false
                webView.getSettings().loadsImagesAutomatically = true
                webView.getSettings().setSupportZoom(true)
                webView.getSettings().builtInZoomControls = true
                webView.getSettings().displayZoomControls = false

                webView.getSettings().useWideViewPort = true
                webView.getSettings().loadWithOverviewMode = useOverviewMode
                if (useOverviewMode) {
                    webView.setInitialScale(1)
                } else {
                    webView.setInitialScale(0)
                }

                webView.settings.userAgentString = UserAgentProvider(context).webviewUserAgent
                webView.getSettings().blockNetworkImage = false

                webView.getSettings().textZoom = 100
                webView.getSettings().setDefaultFontSize(14)
                webView.getSettings().setMinimumFontSize(3)
            },
            onPageFinished = onPageFinished,
            onTouchEvent = {
                if (it.pointerCount > 1) {
                    MailLogger.debug(
                        "ReadBodyContents",
                        "]]] [${it.pointerCount}]onTouchEvent: - ${it.action}"
                    )
                    onSecondBooleanChanged(true)
                } else {
                    MailLogger.debug(
                        "ReadBodyContents",
                        "]]] [${it.pointerCount}]onTouchEvent: ${it.action})"
                    )
                    when (it.action) {
                        MotionEvent.ACTION_DOWN -> {
                            onFirstBooleanChanged(false)
                        }

                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL,
                        -> {
                            onFirstBooleanChanged(true)
                            onSecondBooleanChanged(false)
                        }

                        else -> {
                            onFirstBooleanChanged(true)
                        }
                    }
                }
                false
            },
            client = client,
            commonState = commonState,
        )
    }
}
