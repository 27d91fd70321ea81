package com.navercorp.nid.browser

import android.content.Intent
import android.net.Uri
import app.webview.listener.ResultCallback

/**
 * A sound captcha the web interface found: the audio opens in a player app instead of the page.
 */
internal class PluginUrlOpenHandler(private val activity: NidWebBrowserActivity) : ResultCallback {
    override fun onResult(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "audio/*")
        runCatching { activity.startActivity(intent) }
        return true
    }
}
