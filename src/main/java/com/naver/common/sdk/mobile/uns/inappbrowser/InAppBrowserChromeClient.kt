/*
 * Connects page-driven window and file-chooser events to an InAppWebViewNavigator and an optional
 * FileChooser. A popup request gets a new WebView that shares the parent's clients and is handed
 * to the navigator. That view goes back to the engine through the result message, and
 * onCloseWindow later asks the navigator to close it. File requests go to the chooser when one
 * exists.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebChromeClient
import app.fileupload.FileChooser

internal class InAppBrowserChromeClient(
    private val navigator: InAppWebViewNavigator,
    private val inAppBrowserFileUploader: FileChooser?,
) : AccompanistWebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)

        navigator.closeWindow()
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val context = view?.context ?: return false

        val newWebView = WebView(context)
        with(newWebView.settings) {
            enableWebSettings()
        }
        newWebView.webViewClient = view.webViewClient
        newWebView.webChromeClient = view.webChromeClient
        newWebView.enableThirdPartyCookies()

        navigator.newWindow(newWebView)

        (resultMsg?.obj as? WebView.WebViewTransport)?.webView = newWebView
        // The transport must hold the new view before the message is sent, since sending it is
        // what lets the engine load the popup there.
        resultMsg?.sendToTarget()

        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // Without a chooser nothing would answer the callback, so the WebView handles it.
        val chooser = inAppBrowserFileUploader ?: return false
        chooser.onShowFileChooser(filePathCallback, fileChooserParams)
        return true
    }
}
