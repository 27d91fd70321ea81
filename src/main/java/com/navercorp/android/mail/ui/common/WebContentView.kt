package com.navercorp.android.mail.ui.common

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** What a content web view loads: markup handed over with its base address (a mail body). */
sealed class WebContent {
    data class Data(
        val data: String,
        val baseUrl: String?,
        val encoding: String,
        val mimeType: String?,
        val historyUrl: String?,
    ) : WebContent()
}

/**
 * The content a [WebContentView] shows. Loading content equal to the current one changes nothing,
 * so a recomposition that hands the same body over again does not reload the page.
 */
class WebViewState2(content: WebContent) {
    var content: WebContent by mutableStateOf(content)
        private set

    fun loadContent(content: WebContent) {
        this.content = content
    }
}

/**
 * A [WebViewWithScrollRange] showing [webState]'s content: [onCreated] sets the view up before
 * anything loads, [client] and [commonState] are its clients, [onTouchEvent] sees its touches
 * (true consumes one), and [onPageFinished] is called once the loaded content is ready to draw.
 */
@SuppressLint("ClickableViewAccessibility")
@Composable
fun WebContentView(
    webState: WebViewState2,
    modifier: Modifier = Modifier,
    onCreated: (WebViewWithScrollRange) -> Unit = {},
    onPageFinished: () -> Unit = {},
    onTouchEvent: (MotionEvent) -> Boolean = { false },
    client: WebViewClient = remember { WebViewClient() },
    commonState: WebChromeClient? = null,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebViewWithScrollRange(context).apply {
                onCreated(this)
                webViewClient = client
                commonState?.let { webChromeClient = it }
                setOnTouchListener { _, event -> onTouchEvent(event) }
            }
        },
        update = { webView ->
            val content = webState.content
            // The view keeps the content it last loaded, so only new content is loaded again.
            if (webView.tag != content) {
                webView.tag = content
                when (content) {
                    is WebContent.Data -> webView.loadDataWithBaseURL(
                        content.baseUrl, content.data, content.mimeType, content.encoding, content.historyUrl,
                    )
                }
                webView.postVisualStateCallback(0L, object : WebView.VisualStateCallback() {
                    override fun onComplete(requestId: Long) {
                        onPageFinished()
                    }
                })
            }
        },
        onRelease = { webView -> webView.destroy() },
    )
}
