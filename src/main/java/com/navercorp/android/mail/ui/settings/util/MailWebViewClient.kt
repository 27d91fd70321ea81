/*
 * Mirrors WebView page events into shared state and navigation objects, and handles clicked links
 * itself instead of letting the WebView load them. Page start clears the previous page's errors,
 * title and favicon, page finish marks loading done, and history updates refresh the back and
 * forward flags. Links become a compose call, a dial intent or an external view intent, all handed
 * to the caller's callbacks. Both lateinit properties must be assigned before the WebView fires
 * any event, or access throws.
 */
package com.navercorp.android.mail.ui.settings.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.common.LoadingState
import com.navercorp.android.mail.ui.common.NavigationState
import com.navercorp.android.mail.ui.common.WebViewError
import com.navercorp.android.mail.ui.common.WebViewState

open class MailWebViewClient(
    val onClickGotoWrite: (
        type: ComposeType,
        mailboxId: Int,
        mailUid: Int,
        addressTo: String
    ) -> Unit = { _, _, _, _ -> },
    val onPageStartedCallback: ((WebView) -> Unit) = {},
    val onPageFinishedCallback: ((WebView) -> Unit) = {},
    val onToastCallback: (() -> Unit) = {},
    val isDownloadRestricted: () -> Boolean = { false },
    val onStartActivity: (Intent) -> Unit
) : WebViewClient() {
    // Shared with the owner, which reads its loading state, errors, title and URL; it is reset at
    // each page start.
    open lateinit var state: WebViewState
    open lateinit var navigator: NavigationState

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Refreshed on every history update so back and forward controls follow the WebView's own
        // history.
        navigator.canGoBack = view.canGoBack()
        navigator.canGoForward = view.canGoForward()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.PageFinished
        onPageFinishedCallback(view)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStartedCallback(view)
        // Progress restarts at 0, and the old errors, title and favicon are cleared so nothing
        // from the previous page remains.
        state.loadingState = LoadingState.PageStarted(0F)
        state.errors.clear()
        state.title = null
        state.favicon = null
        state.url = url
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Null errors are dropped; each non-null error is kept until the next page start clears
        // the list.
        error?.let {
            state.errors.add(WebViewError(request = request, error = it))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load the request itself.
        if (request == null) return false
        // Lower-case the scheme so the prefix checks below match regardless of its case
        val url = request.url?.toString()?.let {
            it.takeIf {
                it.contains(':')
            }?.let {
                "${it.substringBefore(':').lowercase()}:${it.substringAfter(':')}"
            }
        } ?: request.url?.toString()
        var intent: Intent? = null

        // Large-file download links are blocked while downloads are restricted
        if (isDownloadRestricted() && (url?.contains("http://bigfile.mail") == true || url?.contains("https://bigfile.mail") == true)) {
            onToastCallback()
            return true
        }

        var isMailScheme = false
        if (url?.startsWith("intent:") == true) {
            // Such intent URLs are consumed without starting anything; other intent URLs fall
            // through to the view intent below.
            if (url.contains("package=com.nhn.android.mail")) {
                isMailScheme = true
            }
        } else if (url?.startsWith("mailto:") == true) {
            // The address is the part before any query (subject, cc, body ...), percent-decoded.
            onClickGotoWrite(ComposeType.NEW, 0, 0, Uri.decode(url.substringAfter("mailto:").substringBefore('?')))
            isMailScheme = true
        } else if (url?.startsWith("tel:") == true) {
            intent = Intent(Intent.ACTION_DIAL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setData(Uri.parse(url))
            // Any exception from starting the activity is printed and swallowed, and the link
            // still counts as handled.
            try {
                onStartActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isMailScheme = true
        }

        // Every other non-null URL, http and https included, opens in an external activity, so the
        // WebView never navigates on a click.
        if (!isMailScheme && url != null) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setData(Uri.parse(url))
            try {
                onStartActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The WebView cancels its own loading of every non-null request.
        return true
    }
}
