/*
 * Starts an ACTION_VIEW intent for a parsed URI and reports whether an app accepted it.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.content.ActivityNotFoundException
import android.content.Intent
import app.uri.UriData

internal class UriActionManager(
    val startActivity: (Intent) -> Unit,
) {

    inline fun startActionView(uriData: UriData, onError: (ActivityNotFoundException) -> Unit = {}): Boolean {
        return try {
            Intent(Intent.ACTION_VIEW).apply {
                data = uriData.uri
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let {
                startActivity(it)
            }
            true
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler is caught; the callback runs before false is returned.
            onError(e)
            false
        }
    }
}
