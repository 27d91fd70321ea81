/*
 * Passes WebView progress and file-picker requests to the browser activity. Progress goes to the
 * activity's loading bar. Picker requests store the WebView callback on the activity and launch a
 * system chooser limited to images.
 */
package com.navercorp.nid.browser.client

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.navercorp.nid.browser.NidWebBrowserActivity

internal class NidWebChromeClient(
    val activity: NidWebBrowserActivity
) : WebChromeClient(), com.navercorp.nid.webkit.client.WebChromeClient {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        activity.setLoadingProgress(newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Any pending callback first gets null, which cancels that earlier pick so the WebView is
        // not left waiting on it.
        activity.uploadMessageArray?.onReceiveValue(null)

        if (activity.uploadMessageArray != null) {
            activity.uploadMessageArray = null
        }

        activity.uploadMessageArray = filePathCallback

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"

        // Request code 1101 marks the multi-Uri path, and returning true tells the WebView the app
        // will answer the callback.
        activity.startActivityForResult(
            Intent.createChooser(
                contentSelectionIntent, "File Chooser"
            ), 1101
        )

        return true
    }

    /**
     * Both legacy overloads ignore their extra arguments and forward nulls, so this chooser is
     * always images-only too.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        openFileChooser(uploadMsg, null, null)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        openFileChooser(uploadMsg, null, null)
    }

    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>,
        acceptType: String?,
        capture: String?
    ) {
        // This path stores the single-Uri callback and uses request code 1100, kept apart from the
        // 1101 path.
        activity.uploadMessage = uploadMsg
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"

        activity.startActivityForResult(
            Intent.createChooser(contentSelectionIntent, "File Chooser"),
            1100
        )
    }
}
