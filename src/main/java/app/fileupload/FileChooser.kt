package app.fileupload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * Lets a web page's file input pick files: opens the system chooser from the activity and hands
 * the picked files (or none) back to the page's callback.
 */
class FileChooser(private val activity: Activity) {
    private var pending: ValueCallback<Array<Uri>>? = null

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ) {
        // A request still open gets an empty answer, so the page is not left waiting.
        pending?.onReceiveValue(emptyArray())
        pending = filePathCallback
        val intent = fileChooserParams?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        try {
            activity.startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            pending?.onReceiveValue(emptyArray())
            pending = null
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        pending = null
        callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data) ?: emptyArray())
    }

    companion object {
        const val REQUEST_CODE = 0x4653
    }
}
